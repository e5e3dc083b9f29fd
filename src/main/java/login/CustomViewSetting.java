/*
 * Produces a fixed description string; toString returns the same text every time because the class
 * holds no state.
 */
package login;

public final class CustomViewSetting {
    @Override // java.lang.Object
    public final String toString() {
        return "CLCustomViewSetting{marginLeft=0, marginRight=0, marginTop=0, marginBottom=0, width=-1, height=-1, verticalRule=10, horizontalRule=14, isFinish=false, type=false, view=null, shanYanCustomInterface=null}";
    }
}
