// Stand-in for the channel game SDK (not served): a plain replacement with the members the app calls.
package cn.gundam.sdk.shell.open;

/** Game parameters handed to the SDK at init and login. */
public class ParamInfo {
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
