// Stand-in for NewbieGuide's HighLight (renamed into unnamed): the shape cut out of the guide's dimmed overlay around a view.
package unnamed;

public class HighlightShape {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private HighlightShape() {
    }
}
