// Stand-in for HiPermission PermissionCallback: the real-named callbacks, each reached through its obfuscated twin.
package me.weyye.hipermission;

/**
 * The real-named callbacks, reached through the obfuscated twins of Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww; every
 * method is empty by default, so a caller overrides whichever form it uses.
 */
public abstract class PermissionCallback extends Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    public void onClose() {
    }

    public void onFinish() {
    }

    public void onDeny(String permission, int position) {
    }

    public void onGuarantee(String permission, int position) {
    }

    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        onClose();
    }

    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        onFinish();
    }

    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
        onDeny(permission, position);
    }

    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
        onGuarantee(permission, position);
    }
}
