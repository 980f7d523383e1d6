package app.dispatch;

import java.util.Collections;
import java.util.Set;

import app.cardevent.CardElement;
import handlers.NodeHandler;
import nodes.Node;
import registry.NodeRegistries;
import registry.NodeRegistry;

/**
 * Removes each child of a CardElement from the target; the element itself stays.
 */
public class ChainNodeRemover implements NodeHandler {
	public final NodeRegistry registry;
	
	public ChainNodeRemover(NodeRegistry registry) {
		this.registry = registry;
	}
	
	public void removeNode(Node node) {
		((NodeRegistries.Impl) registry).target.remove(node);
	}
	
	@Override
	public void handle(Node node) {
		Node child = ((CardElement) node).firstChild;
		while (null != child) {
			// A child reference may become invalid when processing a node,
			// so we need to get a reference to `next` node before the processing.
			Node next = child.next;
			removeNode(child);
			child = next;
		}
	}
	
	@Override
	public Set getNodeTypes() {
		// Registered only for CardElement, which is why handle can cast its node.
		return Collections.singleton(CardElement.class);
	}
}
