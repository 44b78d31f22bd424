// Stand-in for SpringFloatingActionMenu's OnMenuActionListener (obfuscated names): menu opened / closed.
package com.tiancaicc.springfloatingactionmenu;

/**
 * Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() when the menu opens, Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() when it closes.
 */
public interface Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww {
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
}
