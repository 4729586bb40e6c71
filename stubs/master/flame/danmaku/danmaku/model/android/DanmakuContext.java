/** Stand-in for DanmakuFlameMaster (not served by any registry): danmaku settings, here only the factory. */
package master.flame.danmaku.danmaku.model.android;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
