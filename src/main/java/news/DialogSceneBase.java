package news;

/** The scene of the auto news, shown in the soft dialog. */
public abstract class DialogSceneBase extends PagerSceneBase {
}
