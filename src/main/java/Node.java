/**
 * Singly linked node whose successor is assigned only by the constructor.
 */
public final class Node {

    private Node next;

    public Node(Node next) {
        this.next = next;
    }

    /**
     * A null argument throws NullPointerException; null successor marks the end.
     */
    public static Node getNext(Node node) {
        return node.next;
    }
}
