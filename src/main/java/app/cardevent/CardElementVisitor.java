package app.cardevent;

import lo.b0_2;

/**
 * The callback CardElement.a needs; any visitor passed to CardElement must implement this type.
 */
public interface CardElementVisitor extends b0_2 {

  void visit(CardElement element);
}
