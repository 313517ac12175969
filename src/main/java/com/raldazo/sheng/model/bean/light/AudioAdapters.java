package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

/**
 * Process-wide list of audio adapters, reached only through getInstance.
 */
public class AudioAdapters extends SyncList<AudioAdapter> implements Serializable {
    private static volatile AudioAdapters mThis;// 唯一实例标记
    private static final long serialVersionUID = 1L;

    private AudioAdapters() {
    }

    public static AudioAdapters getInstance() {
        if (mThis == null) {
            synchronized (AudioAdapters.class) {
                if (mThis == null) {
                    mThis = new AudioAdapters();
                }
            }
        }
        return mThis;
    }

    /**
     * 根据 meshAddress 判断是否存在
     *
     * @param meshAddress
     * @return
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * 根据 meshAddress 返回数据
     *
     * @param meshAddress
     * @return
     */
    public AudioAdapter getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
