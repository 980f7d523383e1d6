/*
 * This is a two-argument function, with arity 2 passed to the superclass, meant for folding over
 * an emission's context elements. Its accumulator is a running count. For each element, it checks
 * the collector's context for the same key. The key i1_2.b_2.a gets a parent-chain check and
 * throws if emission happens outside the collecting coroutine. For any other key, the element must
 * be the identical instance.
 */
package flow;

import an.i1_2;

import coroutines.threadcontext.y_2;

public final class FlowInvariantChecker extends lk.l_2 implements kk.p_2 {
    public final s_2<?> collector;

    public FlowInvariantChecker(s_2<?> collector) {
        super(2);
        this.collector = collector;
    }

    @Override
    public Object W(Object o, Object o1) {
        int count = ((Number) o).intValue();
        ck.f_2.b_2 element = (ck.f_2.b_2) o1;
        ck.f_2.c_2 key = element.getKey();
        ck.f_2.b_2 collectElement = collector.e.get(key);
        // For this key, identity is not required. The emitting element only has to descend from
        // the collector's element through y_2 scopes.
        if (key == i1_2.b_2.a) {
            i1_2 collectJob = (i1_2) collectElement;
            i1_2 emissionParent = (i1_2) element;
            // Walk up through scope coroutines until the collecting job or a non-scope job is reached
            while (emissionParent != null && emissionParent != collectJob && emissionParent instanceof y_2) {
                an.n_2 parentHandle = ((y_2) emissionParent).t0();
                emissionParent = parentHandle == null ? null : parentHandle.getParent();
            }
            // If the walk ended on null or on a non-y_2 element other than the collector's, the
            // emission came from another coroutine.
            if (emissionParent != collectJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected " +
                        "child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are " +
                        "prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder " +
                        "instead of 'flow'").toString());
            }
            // The count goes up only when the collector has an element for this key. A null
            // collectJob can only get here if the walk itself reached null.
            return collectJob != null ? count + 1 : count;
        }
        if (element != collectElement) {
            // Setting MIN_VALUE poisons the fold. For example, a later match turns it into
            // MIN_VALUE+1, which stays negative, so it can never equal a valid element count.
            count = Integer.MIN_VALUE;
        } else {
            count++;
        }
        return count;
    }
}
