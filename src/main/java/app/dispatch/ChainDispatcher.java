package app.dispatch;

import java.util.Collections;
import java.util.Set;

import app.cardevent.CardElement;
import handlers.NodeHandler;
import nodes.Node;
import spans.SpanRegistries;
import spans.SpanRegistry;
import spans.HighlightSpan;

/**
 * Renders a CardElement's children inside one HighlightSpan.
 */
public class ChainDispatcher implements NodeHandler {
	public final SpanRegistry registry;
	
	public ChainDispatcher(SpanRegistry registry) {
		this.registry = registry;
	}
	
	public void dispatchNode(Node node) {
		((SpanRegistries.Impl) registry).dispatch(node);
	}
	
	@Override
	public void handle(Node node) {
		// All children of the card element are wrapped in a HighlightSpan.
		((SpanRegistries.Impl) registry).spans.startSpan(HighlightSpan.class, null);
		
		Node child = ((CardElement) node).firstChild;
		while (null != child) {
			// A child reference may become invalid when processing a node,
			// so we need to get a reference to `next` node before the processing.
			Node next = child.next;
			// Dispatching between start and end puts every child's output inside the highlight.
			dispatchNode(child);
			child = next;
		}
		
		((SpanRegistries.Impl) registry).spans.endSpan(HighlightSpan.class, null);
	}
	
	@Override
	public Set getNodeTypes() {
		// Registered only for CardElement, which is why handle can cast its node.
		return Collections.singleton(CardElement.class);
	}
}
