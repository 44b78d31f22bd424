// Stand-in for Iconics' IIcon (renamed into unnamed): an icon drawn as a character (glyph).
package unnamed;

public interface Transformation {
    char getCharacter();
}
