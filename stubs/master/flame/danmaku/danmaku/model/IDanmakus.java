/** Stand-in for DanmakuFlameMaster (not served by any registry): a collection of danmaku. */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    int size();
}
