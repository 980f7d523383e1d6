package app.cardevent;

import org.commonmark.node.Visitor;

/**
 * The callback CardElement.accept needs; any visitor passed to CardElement must implement this type.
 */
public interface CardElementVisitor extends Visitor {

  void visit(CardElement element);
}
