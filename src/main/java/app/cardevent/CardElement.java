package app.cardevent;

import org.commonmark.node.Visitor;
import lo.e_2;

/**
 * Visitor-dispatch element. a() casts the visitor to CardElementVisitor, so any other Visitor makes
 * it throw ClassCastException.
 */
public class CardElement extends e_2 {

  @Override
  public void a(Visitor visitor) {
    ((CardElementVisitor) visitor).visit(this);
  }
}
