/*
 * Maps an input fraction to a distance coefficient and a velocity coefficient by interpolating in
 * a 101-entry table built once in the static initializer. Entries 0 to 99 hold the y value of a
 * cubic Bezier, with control x values 0.175 and 0.35 and control y values 0.5 and 1.0, at the
 * parameter where its x equals i/100. The last entry is pinned to 1. getFlingResult reads the two
 * entries around the fraction and uses their slope as the velocity.
 */
package ui.motion;

import d1.o_2;

import coroutines.threadcontext.q;

public final class FlingCurve {

    /**
     * Index i stands for step i/100; getFlingResult reads index i + 1 only when i is below 100, so
     * 100 is the largest index read.
     */
    public static final float[] splineTable = new float[101];

    public static final FlingCurve INSTANCE = new FlingCurve();

    public final FlingResult getFlingResult(float fraction) {
        float v;
        float f;
        // Truncation picks the step: 0.257 gives i = 25, between steps 0.25 and 0.26. Fractions of
        // 1 or more go to the end state. Fractions of -0.01 or less give a negative index and
        // throw ArrayIndexOutOfBoundsException.
        int i = (int) (100 * fraction);
        if (i < 100) {
            float f2 = i / 100.0f;
            int i2 = i + 1;
            float f3 = (i2 / 100.0f) - f2;
            float[] fArr = splineTable;
            float f4 = fArr[i];
            // Slope between neighbouring entries over a step width near 0.01; a rise of 0.012
            // gives a velocityCoefficient of about 1.2.
            float f5 = (fArr[i2] - f4) / f3;
            // The distance comes from q.a with the fraction, the step start f2, the slope f5 and
            // the left entry f4.
            f = q.a(fraction, f2, f5, f4);
            v = f5;
        } else {
            // At or past the end the curve is finished: full distance and zero velocity.
            v = 0.0f;
            f = 1.0f;
        }
        return new FlingResult(f, v);
    }

    public static final class FlingResult {
        public final float distanceCoefficient;
        public final float velocityCoefficient;

        public FlingResult(float f, float f2) {
            this.distanceCoefficient = f;
            this.velocityCoefficient = f2;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FlingResult)) {
                return false;
            }
            FlingResult flingResult = (FlingResult) obj;
            return lk.j_2.a((Object) Float.valueOf(this.distanceCoefficient), (Object) Float.valueOf(flingResult.distanceCoefficient)) && lk.j_2.a((Object) Float.valueOf(this.velocityCoefficient), (Object) Float.valueOf(flingResult.velocityCoefficient));
        }

        @Override
        public int hashCode() {
            // Built from the raw float bits, so 0.0f and -0.0f hash differently.
            return (Float.floatToIntBits(this.distanceCoefficient) * 31) + Float.floatToIntBits(this.velocityCoefficient);
        }

        @Override
        public String toString() {
            StringBuilder builder = android.support.v4.media.b_2.a("FlingResult(distanceCoefficient=");
            builder.append(this.distanceCoefficient);
            builder.append(", velocityCoefficient=");
            return androidx.activity.e_2.a(builder, this.velocityCoefficient, ')');
        }
    }

    static {
        // For each step, bisect the curve parameter so that one curve hits the step value,
        // then store the other curve's value at that parameter.
        float[] fArr2 = new float[101];
        // The lower bound f is not reset per step: step values rise with i and the curve's x never
        // falls as the parameter grows, so a bound valid for step i still holds for step i + 1.
        float f = 0.0f;
        float f2 = 0.0f;
        for (int i = 0; i < 100; i++) {
            float f3 = (float) i / 100;
            // The upper bound restarts at 1, the parameter's largest value, for each step.
            float f4 = 1.0f;
            while (true) {
                // The trial parameter a comes from o_2.a applied to the current bounds f and f4.
                float a = o_2.a(f4, f, 2.0f, f);
                float f5 = 1.0f - a;
                // x of the curve at a: 3a(1-a)^2 times 0.175 plus 3a^2(1-a) times 0.35 plus a^3.
                float f6 = (a * 3.0f * f5 * ((0.35000002f * a) + (0.175f * f5))) + (a * a * a);
                float abs = Math.abs(f6 - f3);
                if (abs < 1.0E-5d) {
                    // Once x is within 0.00001 of the step, the matching y is stored: 3a(1-a)^2
                    // times 0.5 plus 3a^2(1-a) plus a^3.
                    splineTable[i] = (a * 3.0f * f5 * ((0.5f * f5) + a)) + (a * a * a);
                    break;
                } else if (f6 > f3) {
                    f4 = a;
                } else {
                    f = a;
                }
            }
            float f7 = 1.0f;
            while (true) {
                float a2 = o_2.a(f7, f2, 2.0f, f2);
                float f9 = 1.0f - a2;
                float f10 = (a2 * 3.0f * f9 * ((0.5f * f9) + a2)) + (a2 * a2 * a2);
                float abs2 = Math.abs(f10 - f3);
                if (abs2 < 1.0E-5d) {
                    fArr2[i] = (a2 * 3.0f * f9 * ((0.35000002f * a2) + (0.175f * f9))) + (a2 * a2 * a2);
                    break;
                }
                if (f10 > f3) {
                    f7 = a2;
                } else {
                    f2 = a2;
                }
            }
        }
        fArr2[100] = 1.0f;
        // The end entry is set to exactly 1 rather than found by search.
        splineTable[100] = fArr2[100];
    }
}
