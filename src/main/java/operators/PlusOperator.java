/*
 * Handles matched runs of '+' delimiters. When both runs have at least two characters, it moves
 * every node between them into a new do_.a_2 node. It gathers their spans along with those of the
 * two delimiter pairs, then inserts the wrapper after the opener.
 */
package operators;

import d1.d_2;

import ho.e_2;

import lo.s_2;
import lo.t_2;

/**
 * Delimiter processor for runs of '+' characters, wrapping the enclosed nodes.
 */
public class PlusOperator implements oo.a_2 {

    @Override
    public int a(e_2 units, e_2 elem) {
        // Returning 0 means nothing was consumed, so a single '+' on either side is left as it is.
        if (units.e() < 2 || elem.e() < 2) {
            return 0;
        }

        s_2    left = units.c();
        s_2 op  = new do_.a_2();

        d_2 partialAnswer = new d_2(1);
        partialAnswer.b(units.d(2));
        
        // Each node between the opener and the closer is reparented into op, and its span is added
        // to the total.
        for (s_2 n : t_2.a(left, elem.a())) {
            op.b(n);
            partialAnswer.a(n.d());
        }
        
        partialAnswer.b(elem.b(2));
        op.g(partialAnswer.f());
                
        // The wrapper goes right after the opener, taking the place the moved nodes held.
        left.e(op);
        
        // Two delimiter characters are consumed from each run, matching the d(2) and b(2) span
        // reads.
        return 2;
    }
    
    @Override
    public int c() {
        return 2;
    }

    @Override
    public char b() {
        return '+';
    }

    @Override
    public char d() {
        return '+';
    }
}
