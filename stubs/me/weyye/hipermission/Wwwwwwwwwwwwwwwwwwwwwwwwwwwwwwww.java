// Stand-in for HiPermission's obfuscated callback type (W32): close, finish, deny and guarantee, all empty by default.
package me.weyye.hipermission;

public abstract class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    /** The sheet was closed, or a permission stayed denied (onClose). */
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
    }

    /** Every requested permission is granted (onFinish). */
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
    }

    /** permission at position was denied (onDeny). */
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
    }

    /** permission at position was granted (onGuarantee). */
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
    }
}
