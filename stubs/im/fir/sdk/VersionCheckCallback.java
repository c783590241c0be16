// Stand-in for the FIR update-check SDK: the callback that hears how a version check went.
package im.fir.sdk;

public abstract class VersionCheckCallback {
    public void onStart() {}

    public void onSuccess(String versionJson) {}

    public void onFail(Exception exception) {}

    public void onFinish() {}
}
