package app.cardevent;

import org.commonmark.node.Visitor;
import org.commonmark.node.CustomNode;

/**
 * Visitor-dispatch element. accept() casts the visitor to CardElementVisitor, so any other Visitor makes
 * it throw ClassCastException.
 */
public class CardElement extends CustomNode {

  @Override
  public void accept(Visitor visitor) {
    ((CardElementVisitor) visitor).visit(this);
  }
}
