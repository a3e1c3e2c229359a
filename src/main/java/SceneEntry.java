import java.util.Vector;

// 一个任务，读自 /script/mission/<n>.txt：键值对
public final class SceneEntry {

    /**
     * Each mission gets its own Vector, which starts empty.
     */
    Vector attributes = new Vector();
}
