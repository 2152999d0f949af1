/*
 * Two measures over TermWeights maps, cosine and weighted Jaccard. Both check the denominator
 * before dividing.
 */
package edu.fensarel.matchmaker.similarity;

import com.google.common.collect.Sets;

import java.util.Map;

/**
 * Similarity measures between two weighted term vectors. Where a vector is empty or all zero the
 * score is 0, never NaN.
 */
public enum Similarity {

    /** The cosine of the angle between the two vectors. */
    COSINE {
        @Override
        public <T> double similarity(TermWeights<T> a, TermWeights<T> b) {
            Map<T, Double> x = a.asMap(), y = b.asMap();
            double dot = 0, xx = 0, yy = 0;
            for (Map.Entry<T, Double> entry : x.entrySet()) {
                Double other = y.get(entry.getKey());
                // Only terms present in both vectors add to the dot product, while every term of x
                // adds to its own squared length.
                if (other != null) dot += entry.getValue() * other;
                xx += entry.getValue() * entry.getValue();
            }
            for (double weight : y.values()) yy += weight * weight;
            // x = {a:1, b:1} and y = {a:1} give dot 1, xx 2, yy 1, so 1/√2 ≈ 0.707.
            return xx == 0 || yy == 0 ? 0 : dot / Math.sqrt(xx * yy);
        }
    },

    /**
     * The weighted Jaccard: the sum of the minima over the sum of the maxima, so |A∩B| / |A∪B|
     * for equally weighted sets.
     */
    JACCARD {
        @Override
        public <T> double similarity(TermWeights<T> a, TermWeights<T> b) {
            Map<T, Double> x = a.asMap(), y = b.asMap();
            double min = 0, max = 0;
            // The union view visits each term once; a term missing from one side counts as weight
            // 0 there.
            for (T term : Sets.union(x.keySet(), y.keySet())) {
                double wx = x.getOrDefault(term, 0.0), wy = y.getOrDefault(term, 0.0);
                min += Math.min(wx, wy);
                max += Math.max(wx, wy);
            }
            // {a:2, b:1} against {a:1, c:1}: the minima sum to 1 and the maxima to 2+1+1 = 4,
            // giving 0.25.
            return max == 0 ? 0 : min / max;
        }
    };

    public abstract <T> double similarity(TermWeights<T> a, TermWeights<T> b);

}
