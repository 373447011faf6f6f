/*
 * Creates a channel adapter by reflection. A non-empty channel name is turned into an adapter
 * class name. Channels in a fixed list are sent to one shared adapter class and clear
 * ChannelSwitch's enabled flag. Class b is the default when the name is empty or loading fails.
 */
package vellevik;

import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.utils.KPStrUtil;

import garravan.ChannelSwitch;

public class AdapterLoader {

    public static KPCombineBase createAdapter(String channel){
        KPCombineBase adapter = null;
        // An empty channel, as judged by KPStrUtil.isEmpty, goes straight to b; the result is null
        // if b cannot be created either.
        if (KPStrUtil.isEmpty(channel)){
            try {
                adapter = (KPCombineBase) Class.forName("vellevik.b").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adapter;
        }

        String adapterName = channel + "Adapter";
        // 拼接类名
        String className = ("com.kp.combine." + channel + ".").toLowerCase() + adapterName;
        try {
           // 获取渠道，初始化不同渠道
            String appChannel = channel.toLowerCase();
            if(appChannel.startsWith("kp") || appChannel.equalsIgnoreCase("taptap") || appChannel.equalsIgnoreCase("eltero")
                || appChannel.equalsIgnoreCase("gdt") || appChannel.equalsIgnoreCase("csj") || appChannel.equalsIgnoreCase("hykb")){
                className = "com.kp.combine.taptap.TaptapAdapter";
                // The flag is cleared before the class is loaded, so it stays false even if
                // loading fails and b is used.
                ChannelSwitch.getInstance().enabled = false;
            }
            if (appChannel.equalsIgnoreCase("douyin")) {
            	ChannelSwitch.getInstance().enabled = false;
            }
            adapter = (KPCombineBase) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                adapter = (KPCombineBase) Class.forName("vellevik.b").newInstance();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return adapter;
    }

}
