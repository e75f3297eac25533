// Stand-in for DanmakuFlameMaster's IllegalDataException.
package master.flame.danmaku.danmaku.loader;

/**
 * Carries the read failure as its cause.
 */
public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
