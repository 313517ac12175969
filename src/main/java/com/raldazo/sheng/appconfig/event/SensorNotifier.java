/*
 * Decodes raw notification payloads delivered under two event keys and fans them out to four
 * listener slots: a general SensorCallback plus separate reading, index and list callbacks. a()
 * sends the time key to handleTimeEvent and the other key to handleSensorData, which switches on
 * the first payload byte as an opcode and unpacks fixed byte offsets, mostly big-endian 16-bit
 * pairs, into callback arguments. Callbacks run on whatever thread calls a(), with no Handler
 * involved, and each slot holds one listener that its setter replaces. subscribeEvents must run
 * before events arrive.
 */
package com.raldazo.sheng.appconfig.event;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.telink.TelinkApplication;
import com.telink.scan.event.CommandFactory;
import com.telink.util.event.EventTask;
import com.telink.util.event.EventListener;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SensorNotifier implements EventHandler,EventListener<String> {
    private static class InstanceHolder {
        private static SensorNotifier instance = new SensorNotifier();
    }


    public static SensorNotifier getInstance() {
        return InstanceHolder.instance;
    }

    private ComLightApplication application;
    private SensorCallback callback;
    /**
     * These three slots are fed only by opcodes 0xB9, 0xBA and 0xBD respectively; every other
     * opcode goes to the general callback.
     */
    private SensorCallback.ReadingCallback readingCallback;
    private SensorCallback.IndexCallback indexCallback;
    private SensorCallback.ListCallback listCallback;

    public interface SensorCallback {

        void onStatusReceived(int productUUID, int brightness, int temperature, int color);

        void onExtendedStatusReceived(int longB, int mode, int transform, int longRg, int sw, int longT);

        void onAlertReceived(int productUUID, int brightness, int temperature, int color);

        void onSensorValueReceived(int sensorValue);

        void onSceneReceived(int sceneId);

        void onPowerReceived(int hv, int lv, int current, int flag);

        void onTimeReceived(Calendar calendar);

        /**
         * @param static_count  静态场景个数
         * @param dynamic_count 在线动态场景个数
         * @param scenes        动态场景id列表
         */
        void onSceneListReceived(int static_count, List<Integer> scenes, int dynamic_count);




        void onDynamicSceneReceived(int id,int mode,int speed,List<DynamicScene.ColorBean> colors);


        /**
         * Callback for 0xA6 scene playback status
         * @param current current value from bytes 6-7
         * @param sceneId current scene id
         * @param isPlaying true = playing, false = paused
         * @param speed current speed
         * @param brightness current brightness 0-100
         * @param temperature current temperature
         */
        void onPlaybackStatusReceived(int current, int sceneId, boolean isPlaying, int speed, int brightness, int temperature);


        interface ReadingCallback {
            void onReadingReceived(int time,int duration,float value);
        }

        interface IndexCallback {
            void onIndexReceived(int index);
        }



        interface ListCallback {
            void onListReceived(List<Integer> sceneIndexList);
        }

    }

    public void setCallback(SensorCallback callback) {
        this.callback = callback;
    }

    public void setReadingCallback(SensorCallback.ReadingCallback callback) {
        this.readingCallback = callback;
    }

    public void setIndexCallback(SensorCallback.IndexCallback callback) {
        this.indexCallback = callback;
    }

    public void setListCallback(SensorCallback.ListCallback callback) {
        this.listCallback = callback;
    }


    /**
     * Unlike DeviceStatusNotifier, the constructor is public, so instances besides the shared one
     * from getInstance can exist and each must subscribe on its own.
     */
    public SensorNotifier() {
        application = (ComLightApplication) TelinkApplication.getInstance();

    }


    public void unregister() {
        application.removeListener(this);
    }


    private void handleSensorData(CommandFactory event) {
        NotificationInfo info = event.c();
        // The notification's address is carried along and reaches callers only as the flag
        // argument of onPowerReceived.
        int notifyMode = info.address;
        // Each case reads fixed indices without a length check, so a payload shorter than the
        // highest index a case reads (index 9 for 0xA4 and 0xB6) throws
        // ArrayIndexOutOfBoundsException.
        byte[] params = info.params;

        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_EB":

                System.out.println("SensorListener PARAMS0 == : " + (0xFF & params[0]));


                // Masking with 0xff turns the signed byte into 0..255 so it can match case labels
                // above 0x7F; opcodes with no case are ignored.
                switch (params[0] & 0xff) {
                    case 0xA9: {
                        // Big-endian pair from bytes 1-2: for example 0x01, 0x2C gives 256 + 44 =
                        // 300.
                        int value_0xA9 = ((params[1] & 0xFF) << 8) | (params[2] & 0xFF);
                        if (callback != null) callback.onExtendedStatusReceived(value_0xA9, 0, 1, 2, 3, 4);
                        break;
                    }
                    case 0xAA:
                        System.out.println("SensorListener0xAA === ");

                        // Bytes 1-4 are read as four unsigned single-byte values; 0xA3 uses the
                        // same layout but reports through onAlertReceived.
                        int productUUID_0xAA = params[1] & 0xFF;
                        int brightness_0xAA = params[2] & 0xFF;
                        int temperature_0xAA = params[3] & 0xFF;
                        int color_0xAA = params[4] & 0xFF;
                        if (callback != null) callback.onStatusReceived(productUUID_0xAA, brightness_0xAA, temperature_0xAA, color_0xAA);
                        break;
                    case 0xA3: {
                        int productUUID_0xA3 = params[1] & 0xFF;
                        int brightness_0xA3 = params[2] & 0xFF;
                        int temperature_0xA3 = params[3] & 0xFF;
                        int color_0xA3 = params[4] & 0xFF;
                        if (callback != null) callback.onAlertReceived(productUUID_0xA3, brightness_0xA3, temperature_0xA3, color_0xA3);
                        break;
                    }
                    case 0xA4: // Extended Response
                        // Layout: byte 1 mode, bytes 2-3 rg, bytes 4-5 b, byte 6 transform, bytes
                        // 7-8 sw, byte 9 t; note that b is passed first to the callback.
                        int mode = params[1] & 0xFF;
                        int rg = ((params[2] & 0xFF) << 8) | (params[3] & 0xFF);
                        int b = ((params[4] & 0xFF) << 8) | (params[5] & 0xFF);
                        int transform = params[6] & 0xFF;
                        int sw = ((params[7] & 0xFF) << 8) | (params[8] & 0xFF);
                        int t = params[9] & 0xFF;
                        if (callback != null) callback.onExtendedStatusReceived(b, mode, transform, rg, sw, t);
                        break;
                    case 0xB5:
                        // Only bytes 6-7 are read for the sensor value; bytes 1-5 are skipped.
                        int sensorValue = ((params[6] & 0xFF) << 8 | (params[7] & 0xFF));
                        if (callback != null) callback.onSensorValueReceived(sensorValue);
                        break;
                    case 0xA5: {
                        // When byte 1 repeats the 0xA5 opcode the payload is a single scene id;
                        // any other value there means a list reply.
                        if ((params[1] & 0xFF) == 0xA5) {
                            // 单个场景响应
                            int sceneId = ((params[6] & 0xFF) << 8) | (params[7] & 0xFF);
                            if (callback != null) callback.onSceneReceived(sceneId);
                        } else {
                            // 场景列表响应
                            int static_count = ((params[6] & 0xFF) << 8) | (params[7] & 0xFF);
                            int dynamic_count = params[8] & 0xFF;

                            // 解析动态场景列表
                            List<Integer> scenes = new ArrayList<>();
                            // Up to five ids come from bytes 1-5 and the scan stops at the first
                            // zero: bytes 3, 7, 0, 9 yield [3, 7].
                            for (int i = 0; i < 5; i++) {
                                int sceneId = params[1 + i] & 0xFF;
                                if (sceneId == 0) break;
                                scenes.add(sceneId);
                            }

                            if (callback != null) callback.onSceneListReceived(static_count, scenes, dynamic_count);
                        }
                        break;
                    }
                    case 0xB4:


                        // Mapping to the callback: bytes 5-6 become hv, bytes 1-2 become lv, byte
                        // 7 becomes current.
                        int sw1 = ((params[5] & 0xFF) << 8) | (params[6] & 0xFF);
                        int sw2 = ((params[1] & 0xFF) << 8) | (params[2] & 0xFF);
                        int temp2 = params[7] & 0xFF;
                        if (callback != null) callback.onPowerReceived(sw1, sw2, temp2, notifyMode);
                        break;


                    case 0xA6: // 场景播放状态
                        if (callback != null) {
                            // The reported scene id is the raw byte plus one, so 0 becomes 1;
                            // playing is true only when byte 2 is exactly 0x01.
                            int sceneId = (params[1] & 0xFF)+1;
                            boolean isPlaying = (params[2] & 0xFF) == 0x01;
                            int speed = params[3] & 0xFF;
                            int brightness = params[4] & 0xFF;
                            int temperature = params[5] & 0xFF;
                            // Brightness is limited to 0..100: a raw byte of 150 is reported as
                            // 100.
                            brightness = brightness <0?0:brightness;
                            brightness = brightness >100?100:brightness;
                            int current = ((params[6] & 0xFF) << 8) | (params[7] & 0xFF);
                            callback.onPlaybackStatusReceived(current, sceneId, isPlaying, speed, brightness, temperature);
                        }
                        break;



                    case 0xb6:
                        int id = params[9] & 0xFF;
                        // params[1] is read signed, but shifting and masking with 0xF still
                        // extracts the nibbles: 0x25 gives mode 2 and speed 5.
                        int speed_or_control = params[1];
                        // 高4位为模式, 低4位为速度
                        int mode_bit = (speed_or_control >> 4) & 0xF;


                        int speed = speed_or_control & 0xf;

                        // A mode outside 1..2 falls back to 1, and speed is clamped to 1..10: a
                        // low nibble of 0 becomes 1, and 12 becomes 10.
                        if (mode_bit < 1 || mode_bit > 2) {
                            mode_bit = 1; // 默认值
                        }

                        if (speed < 1) {
                            speed = 1;
                        }
                        if (speed > 10) {
                            speed = 10;
                        }
                        // 解析7个颜色字节
                        byte[] colorBytes = new byte[7];
                        // Bytes 2-8 supply the seven colour slots.
                        System.arraycopy(params, 2, colorBytes, 0, colorBytes.length);
                        List<DynamicScene.ColorBean> colors = new ArrayList<>();
                        for (byte colorByte : colorBytes) {
                            // The low nibble is the colour index and bit 7 the menu flag; bits 4-6
                            // are ignored.
                            int c = colorByte & 0xf;
                            boolean menu = (colorByte >> 7 & 0x1) == 0x01;
                            // Indices 1..7 map to entries 0..6 of the colors list; the first zero
                            // or out-of-range index ends the list, so any valid bytes after it are
                            // dropped.
                            if (c > 0x00 && c < 0x08) {
                                // 获取颜色值
                                int colorValue = this.colors.get(c - 1); // 实际颜色索引
                                DynamicScene.ColorBean colorBean = new DynamicScene.ColorBean(c, colorValue, menu);

                                colors.add(colorBean);
                            } else {
                                break; // 遇到无效颜色停止解析
                            }
                        }


                        // The id from byte 9 is offset into a high range: 0xff becomes 0xffff,
                        // while 5 becomes 32773.
                        id = (id == 0xff)?0xffff:(id +32768);

                        if (callback != null) {
                            callback.onDynamicSceneReceived(id, mode_bit,speed,colors);
                        }





                        break;


                    case 0xB9: {
                        int time = ((params[1] & 0xFF) << 8) | (params[2] & 0xFF);
                        int duration = ((params[3] & 0xFF) << 8) | (params[4] & 0xFF);
                        // Byte 5 is the whole part and byte 6 hundredths: 23 and 45 give 23.45.
                        float value = (params[5] & 0xFF) + (params[6] & 0xFF) * 1.0F / 100.0F;
                        if (readingCallback != null) readingCallback.onReadingReceived(time, duration, value);
                        break;
                    }

                    case 0xBA: {
                        int index = params[1] & 0xFF;
                        if (indexCallback != null) indexCallback.onIndexReceived(index);
                        break;
                    }

                    case 0xBD: {
                        // 最多8个场景索引, 遇到0结束
                        List<Integer> sceneIndexList = new ArrayList<>();
                        // Up to eight indices come from bytes 1-8, stopping at the first zero; an
                        // all-zero payload yields an empty list, which is still delivered.
                        for (int i = 0; i < 8; i++) {
                            int sceneIndex = params[1 + i] & 0xFF;
                            if (sceneIndex == 0) break;
                            sceneIndexList.add(sceneIndex);
                        }
                        if (listCallback != null) listCallback.onListReceived(sceneIndexList);
                        break;
                    }


                    // Opcode 0xEB is only logged and produces no callback.
                    case 0xEB:
                        System.out.println("SensorListener 0xEB === ");
                        break;
                }



                break;
        }

    }

    /**
     * The 0xB6 decoding looks up these seven values by index c - 1, so reordering them changes
     * decoded colours, and a list shorter than seven throws for the higher indices.
     */
    public List<Integer> colors = new ArrayList<Integer>(Arrays.asList(
            0xFFFF0000,
            0xFFFF7F00,
            0xFFFFFF00,
            0xFF00FF00,
            0xFF0000FF,
            0xFF4B0082,
            0xFF9400D3
    ));

    /**
     * Both names are routed through a(), which casts every matching event to CommandFactory.
     */
    public void subscribeEvents() {
        application.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_EB", this);
        application.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_TIME", this);
    }

    @Override
    public void a(EventTask<String> event) {
        // Both casts assume events under these keys are CommandFactory instances; a different type
        // throws ClassCastException.
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_EB":
                handleSensorData((CommandFactory) event);
                break;
            case "com.telink.bluetooth.light.EVENT_GET_TIME":
                handleTimeEvent((CommandFactory) event);
                break;
        }
    }

    private void handleTimeEvent(CommandFactory event) {
        NotificationInfo info = event.c();
        int notifyMode = info.address;
        byte[] params = info.params;
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_TIME":
                // Only event.d() is used, and it must be a Calendar or the cast throws.
                Calendar calendar = (Calendar) event.d();
                if (callback != null) callback.onTimeReceived(calendar);
                break;
        }
    }
}
