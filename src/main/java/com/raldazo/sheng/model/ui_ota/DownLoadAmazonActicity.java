/*
 * Lists firmware files held in cloud storage and downloads a chosen one to the device. initData
 * builds two views: a grid of fixed folder labels, and an expandable file list that stays hidden
 * until a folder loads. Tapping a folder sets the storage manager's key prefix and refreshes its
 * object list on an I/O thread. Back on the main thread, a folder observer hides the grid and
 * fills the file list through updateFiles, which groups files by tags in their names. Tapping a
 * file that is not in localFileNames downloads it under the same prefix into the app's external
 * files directory. The manager is reached through getInstance(), so the prefix set by the last
 * folder tap is the one later reloads and downloads use.
 */
package com.raldazo.sheng.model.ui_ota;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.recycler.BaseRecyclerAdapter;
import base.recycler.RecyclerViewHolder;
import app.util.DisplayUtils;

import io.reactivex.Observable;
import reactive.Source;
import reactive.FullListener;
import io.reactivex.disposables.Disposable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.raldazo.sheng.appconfig.persist.OtaFileFinder;
import com.raldazo.sheng.model.bean.ftp.AmazonFileInfo;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadAmazonActicity extends BaseActivity {
    /**
     * DownLoadAmazonActicity_ViewBinding sets these three views, and the folder observers read
     * them directly.
     */
    public RecyclerView idRv;
    public ExpandableListView idElv;
    public TextView idTvInfo;
    private ComTitleBar titleBar14;
    /**
     * Names of the OTA bin files already on the device, filled by refreshLocalFiles. A row whose
     * name is in this list is marked selected, and tapping it shows a toast instead of
     * downloading.
     */
    private List<String> localFileNames = new ArrayList<>();
    private FolderAdapter folderAdapter;
    /**
     * Labels shown in the grid. The click handler matches each label against fixed strings to
     * choose a key prefix.
     */
    private List<String> folderNames = new ArrayList<>();
    ExpandableFileAdapter fileAdapter;
    /**
     * Set to true on the I/O thread just before it is emitted, so every listing emission carries
     * true and the onNext branches always run.
     */
    boolean listLoaded;
    public static final String TAG = DownLoadAmazonActicity.class.getSimpleName();

    /**
     * Reloads the listing under whatever key prefix is currently set. The view binding calls this
     * when idTvInfo is tapped, and idTvInfo is the text shown after a failed load.
     */
    public void onViewClickedByRequest() {
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_download_get_folder_list));
        // subscribeOn moves refreshObjectList off the main thread. The emitter sends one onNext
        // and never completes, and an exception thrown here reaches onError instead.
        Observable.create((Source<Boolean>) emitter -> {
            S3StorageManager.getInstance().refreshObjectList();
            listLoaded = true;
            emitter.onNext(listLoaded);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FullListener<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            idTvInfo.setVisibility(View.GONE);
                            idRv.setVisibility(View.GONE);
                            // Runs only after the refresh has finished, so it reads the listing
                            // that was just loaded.
                            List<AmazonFileInfo> list = S3StorageManager.getInstance().buildFileInfoList();
                            idElv.setVisibility(View.VISIBLE);
                            fileAdapter.updateFiles(list);
                            updateLoading(getString(R.string.loading_ac_download_user_files_loaded_successfully));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows idTvInfo so the user can tap it and retry through this same
                        // method.
                        idTvInfo.setVisibility(View.VISIBLE);
                        idRv.setVisibility(View.GONE);
                        showLoading(getString(R.string.loading_ac_download_please_check_the_network));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Rebuilds the name list from OtaFileFinder's bin files. Only names are kept, so a remote file
     * with the same name under any prefix counts as already downloaded.
     */
    public void refreshLocalFiles() {
        localFileNames.clear();
        for (File file : OtaFileFinder.listOtaBinFiles(DownLoadAmazonActicity.this)) {
            localFileNames.add(file.getName());
        }
    }

    @Override
    protected void initData(Bundle b) {
        super.initData(b);
        setContentView(R.layout.activity_download);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar14 = getTitleBar();
        titleBar14.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar14.setTitleAllTextColor(R.color.white);
        // Only the left title item is handled, and it closes the screen.
        titleBar14.setOnTitleItemListener(v -> {
                    switch (v.getId()) {
                        case R.id.id_tv_base_titleleft:
                            finish();
                            break;
                    }
                }
        );
        // Runs before the adapters are created, so the first child rows already reflect files on
        // the device.
        refreshLocalFiles();
        // One column per 120 dp of screen width, rounded up. For example, a 1080 px screen at
        // density 3 gives 1080 / 360 = 3.
        int count = (int) Math.ceil(DisplayUtils.getScreenWidth(this) / DisplayUtils.dp2px(this, 120.0F));
        GridLayoutManager manager = new GridLayoutManager(this, count);

        idRv.setLayoutManager(manager);
        int finalCount = count;
        // Each span size equals the span count, so every folder fills a whole row and the grid
        // lays out like a single-column list.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return finalCount;
            }
        });
        folderNames.add("8250");
        folderNames.add("8266");
        folderNames.add("8269");
        folderNames.add("Kit");
        folderAdapter = new FolderAdapter(this, R.layout.adapter_item_download_file, folderNames);

        idRv.setAdapter(folderAdapter);
        fileAdapter = new ExpandableFileAdapter(this);
        // Starts hidden until a folder's listing loads. The built-in indicator is removed because
        // getGroupView draws its own expand and collapse icon.
        idElv.setGroupIndicator(null);
        idElv.setVisibility(View.GONE);
        idElv.setAdapter(fileAdapter);
        // Every branch runs the same refresh as onViewClickedByRequest and differs only in the
        // prefix and the observer that receives the result. A label that matches no branch does
        // nothing.
        folderAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                if ("8250".equals(data)) {
                    // The prefix is set before the refresh, because both the listing and later
                    // downloads read it from the manager.
                    S3StorageManager.getInstance().setKeyPrefix("JZOTA/UserBin/Lamptitude/8250/");
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_download_get_folder_list));
                    Observable.create((Source<Boolean>) emitter -> {
                        S3StorageManager.getInstance().refreshObjectList();
                        listLoaded = true;
                        emitter.onNext(listLoaded);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Folder8250Observer(DownLoadAmazonActicity.this));
                } else if ("8266".equals(data)) {
                    // Same flow as the 8250 branch, with the 8266 prefix and observer.
                    S3StorageManager.getInstance().setKeyPrefix("JZOTA/UserBin/Lamptitude/8266/");
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_download_get_folder_list));
                    Observable.create((Source<Boolean>) emitter -> {
                        S3StorageManager.getInstance().refreshObjectList();
                        listLoaded = true;
                        emitter.onNext(listLoaded);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Folder8266Observer(DownLoadAmazonActicity.this));
                } else if ("8269".equals(data)) {
                    // Same flow as the 8250 branch, with the 8269 prefix and observer.
                    S3StorageManager.getInstance().setKeyPrefix("JZOTA/UserBin/Lamptitude/8269/");
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_download_get_folder_list));
                    Observable.create((Source<Boolean>) emitter -> {
                        S3StorageManager.getInstance().refreshObjectList();
                        listLoaded = true;
                        emitter.onNext(listLoaded);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Folder8269Observer(DownLoadAmazonActicity.this));
                } else if ("Kit".equals(data)) {
                    // Same flow as the 8250 branch, with the Kit prefix and observer.
                    S3StorageManager.getInstance().setKeyPrefix("JZOTA/UserBin/Lamptitude/Kit/");
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_download_get_folder_list));
                    Observable.create((Source<Boolean>) emitter -> {
                        S3StorageManager.getInstance().refreshObjectList();
                        listLoaded = true;
                        emitter.onNext(listLoaded);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new KitFolderObserver(DownLoadAmazonActicity.this));
                } else if ("Test".equals(data)) {
                    // This branch uses a prefix outside UserBin and hands the result to
                    // AmazonFileListObserver.
                    S3StorageManager.getInstance().setKeyPrefix("JZOTA/TestBin/");
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_download_get_folder_list));
                    Observable.create((Source<Boolean>) emitter -> {
                        S3StorageManager.getInstance().refreshObjectList();
                        listLoaded = true;
                        emitter.onNext(listLoaded);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AmazonFileListObserver(DownLoadAmazonActicity.this));
                }


            }
        });
    }

    /**
     * Shows each label with a folder icon and passes row taps on to the listener.
     */
    static class FolderAdapter extends BaseRecyclerAdapter<String> {
        private OnItemClickListener listener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        protected FolderAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(RecyclerViewHolder viewHolder, final String data, int position) {
            viewHolder.setImageResource(R.id.id_iv_adapteritem_image, R.drawable.ic_ota_floder);
            viewHolder.setText(R.id.id_tv_adapteritem_name, data);
            // getLayoutPosition is read at tap time, so the reported position is the row's current
            // one. Taps that happen before setOnItemClickListener is called are ignored.
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, data, viewHolder.getLayoutPosition());
                }
            });
        }

        public interface OnItemClickListener {
            void onItemClick(View view, String data, int position);
        }

    }

    /**
     * An inner class, so it reads the screen's localFileNames, resources and string lookups
     * directly.
     */
    class ExpandableFileAdapter extends BaseExpandableListAdapter {
        // The enclosing screen, reached through this field by the download listener and observer.
        final DownLoadAmazonActicity activity = DownLoadAmazonActicity.this;
        public Context context;
        /**
         * Holds the group names in display order, and maps each group name to the files in that
         * group. Both are replaced on each classifyFiles call.
         */
        public List<String> groups;
        public Map<String, List<AmazonFileInfo>> children;

        public ExpandableFileAdapter(Context context) {
            this.context = context;
            groups = new ArrayList<>();
            children = new HashMap<>();
        }

        /**
         * Sorts files into seven fixed groups by substrings of their names, case-sensitively. For
         * example, "Lamp-RGB-v2.bin" goes to RGB, "WallSwitch.bin" goes to Control, and "Door.bin"
         * goes to Sensor.
         */
        public void classifyFiles(List<AmazonFileInfo> allFiles) {

            List<String> groupNames = new ArrayList<>();
            groupNames.add("SC");
            groupNames.add("CX");
            groupNames.add("RGB");
            groupNames.add("RGBCX");
            groupNames.add("Relay");
            groupNames.add("Control");
            groupNames.add("Sensor");

            // Every group gets a list even when it is empty, so getChildrenCount and getChild
            // always find a key.
            Map<String, List<AmazonFileInfo>> map = new HashMap<>(15);
            List<AmazonFileInfo> scList = new ArrayList<>();
            List<AmazonFileInfo> cxList = new ArrayList<>();
            List<AmazonFileInfo> rgbList = new ArrayList<>();
            List<AmazonFileInfo> rgbcxList = new ArrayList<>();
            List<AmazonFileInfo> relayList = new ArrayList<>();
            List<AmazonFileInfo> controlList = new ArrayList<>();
            List<AmazonFileInfo> sensorList = new ArrayList<>();
            map.put("SC", scList);
            map.put("CX", cxList);
            map.put("RGB", rgbList);
            map.put("RGBCX", rgbcxList);
            map.put("Relay", relayList);
            map.put("Control", controlList);
            map.put("Sensor", sensorList);
            // The first match wins in the order written. For example, "A-RGB-CX-1.bin" contains
            // both "-RGB-" and "-CX-" but lands in RGB, because "-RGB-" is checked first.
            for (int i = 0; i < allFiles.size(); i++) {
                AmazonFileInfo item = allFiles.get(i);
                if (item.getFileName().indexOf("-RGBCX-") != -1) {
                    rgbcxList.add(item);
                } else if (item.getFileName().indexOf("-RGB-") != -1) {
                    rgbList.add(item);
                } else if (item.getFileName().indexOf("-CX-") != -1) {
                    cxList.add(item);
                } else if (item.getFileName().indexOf("-SC-") != -1) {
                    scList.add(item);
                } else if (item.getFileName().indexOf("-Relay-") != -1) {
                    relayList.add(item);
                } else if(item.getFileName().indexOf("Remote") != -1){
                    controlList.add(item);
                }else if(item.getFileName().indexOf("Controller") != -1){
                    controlList.add(item);
                } else if(item.getFileName().indexOf("DSC") != -1){
                    controlList.add(item);
                }else if(item.getFileName().indexOf("FanLight") != -1){
                    controlList.add(item);
                }else if(item.getFileName().indexOf("HCM") != -1){
                    controlList.add(item);
                }else if(item.getFileName().indexOf("SceneSwitch") != -1){
                    controlList.add(item);
                }else if(item.getFileName().indexOf("WallSwitch") != -1){
                    controlList.add(item);
                }else if(item.getFileName().indexOf("Socket") != -1){
                    controlList.add(item);
                } else {
                    sensorList.add(item);
                }
            }
            // Replaces the previous contents rather than merging, so one folder's files never mix
            // into another folder's listing.
            groups.clear();
            groups.addAll(groupNames);
            children.clear();
            children.putAll(map);
        }


        /**
         * Called from the observers on the main thread. It regroups the list and then asks the
         * list view to redraw.
         */
        public void updateFiles(List<AmazonFileInfo> list) {
            classifyFiles(list);
            notifyDataSetChanged();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_ota_parent_elv, parent, false);
                holder.label = convertView.findViewById(R.id.id_tv_adapter_left);
                holder.icon = convertView.findViewById(R.id.id_iv_adapter_left);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            String group = groups.get(groupPosition);
            holder.label.setText(group);
            // The icon follows the expanded state, which takes the place of the group indicator
            // removed in initData.
            if (isExpanded) {
                holder.icon.setImageResource(R.drawable.ic_fm_light_expandable);
            } else {
                holder.icon.setImageResource(R.drawable.ic_fm_light_collapse);
            }
            return convertView;
        }

        class GroupViewHolder {
            TextView label;
            ImageView icon;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns zero only for a group missing from children, which classifyFiles never
            // produces.
            String gname = groups.get(groupPosition);
            if (children.containsKey(gname)) {
                return children.get(groups.get(groupPosition)).size();
            } else {
                return 0;
            }

        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public AmazonFileInfo getChild(int groupPosition, int childPosition) {
            String gname = groups.get(groupPosition);
            if (children.containsKey(gname)) {
                return children.get(groups.get(groupPosition)).get(childPosition);
            } else {
                return null;
            }

        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so a group id is its index in groups and a child id is its
            // index within its group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // A new row is inflated and its holder stored in the tag only when no recycled view is
            // passed in. Otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_ota_child_lv, parent, false);
                holder.title = convertView.findViewById(R.id.id_tv_1);
                holder.subtitle = convertView.findViewById(R.id.id_tv_2);
                holder.deleteButton = convertView.findViewById(R.id.id_tv_delete);
                SwipeMenuLayout swiplayout = convertView.findViewById(R.id.id_sml);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // A state-based color list, so the setSelected calls below change how the subtitle is
            // drawn.
            ColorStateList colorStateList = getResources().getColorStateList(R.color.xml_ac_sche_lv_text_color);
            if (colorStateList != null) {
                holder.subtitle.setTextColor(colorStateList);
            }
            // Can be null only for a group missing from children, which classifyFiles prevents.
            final AmazonFileInfo child = getChild(groupPosition, childPosition);
            // The swipe delete action is hidden here, so these rows only download.
            holder.deleteButton.setVisibility(View.GONE);
            // Selected means a file with this name is already stored locally.
            if (localFileNames.contains(child.getFileName())) {
                holder.title.setSelected(true);
                holder.subtitle.setSelected(true);
            } else {
                holder.title.setSelected(false);
                holder.subtitle.setSelected(false);
            }
            // Only the subtitle receives the file name. The title's text is not set in this
            // method.
            holder.subtitle.setText(child.getFileName());

            holder.subtitle.setOnClickListener(v -> {
                // Looks the file up again at tap time using the positions captured when the row
                // was bound.
                AmazonFileInfo fileInfo = fileAdapter.getChild(groupPosition, childPosition);
                if (fileInfo != null) {
                    if (localFileNames.contains(fileInfo.getFileName())) {
                        Toast.makeText(DownLoadAmazonActicity.this, getString(R.string.ac_ota_file_already_exists), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_download_downloading_file));
                    // The remote key is the current prefix plus the file name. For example,
                    // "JZOTA/UserBin/Lamptitude/8250/" and "a.bin" give
                    // "JZOTA/UserBin/Lamptitude/8250/a.bin".
                    String key = new StringBuffer().append(S3StorageManager.getInstance().getKeyPrefix()).append(fileInfo.getFileName()).toString();
                    File dir = getExternalFilesDir("jzota");
                    File file = new File(dir, child.getFileName());
                    // Creates the target directory if it does not exist yet, before the download
                    // writes the file.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // The download starts on an I/O thread. The emitter is handed to
                    // AmazonTransferListener, so the transfer listener decides what reaches
                    // AmazonDownloadObserver. Inside this lambda, this is the adapter, and both
                    // classes receive it.
                    Observable.create((Source<Boolean>) emitter -> {
                        TransferObserver transferObserver = S3StorageManager.getInstance().download(key, file.getAbsolutePath());
                        transferObserver.setTransferListener(new AmazonTransferListener(this, transferObserver, emitter));
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AmazonDownloadObserver(this, file));

                }

            });

            return convertView;
        }

        class ChildViewHolder {
            TextView title;
            TextView deleteButton;
            TextView subtitle;
        }
    }
}
