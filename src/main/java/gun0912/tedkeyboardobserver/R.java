package gun0912.tedkeyboardobserver;

public final class R {

    private R() {
    }

}
