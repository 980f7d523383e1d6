package app.cardevent;

import lo.b0_2;
import lo.e_2;

/**
 * Visitor-dispatch element. a() casts the visitor to CardElementVisitor, so any other b0_2 makes
 * it throw ClassCastException.
 */
public class CardElement extends e_2 {

  @Override
  public void a(b0_2 visitor) {
    ((CardElementVisitor) visitor).visit(this);
  }
}
