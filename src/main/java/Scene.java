// 游戏画面对场景的调用：开始时载入资源，开始任务或战斗之后重置场景
public interface Scene {

    /**
     * Runs at the start, before any resetScene call.
     */
    void initScene();

    void resetScene();
}
