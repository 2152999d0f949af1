/*
 * Four static text steps, each returning a new immutable list. They are meant to run in the order
 * tokenize, toLowerCase, filterStopwords, stem, because the stop-word list only matches lower case
 * words.
 */
package edu.fensarel.matchmaker.similarity;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Locale;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * Steps that turn a text into terms, chained as tokenize, toLowerCase, filterStopwords, stem.
 */
public class TextUtils {

    private TextUtils() { }

    /**
     * All entries are lower case, so filtering before lower-casing would let "The" through.
     */
    private static final ImmutableSet<String> STOPWORDS = ImmutableSet.of(
            "a", "an", "and", "are", "as", "at", "be", "by", "for", "from", "has", "in", "is",
            "it", "its", "of", "on", "or", "that", "the", "this", "to", "was", "with");

    /** @return the runs of letters and digits */
    public static List<String> tokenize(String text) {
        // Splits on runs of characters that are neither letters nor digits, dropping empty pieces:
        // "Book a hotel-room, 2 nights!" gives [Book, a, hotel, room, 2, nights].
        return Splitter.onPattern("[^\\p{L}\\p{N}]+").omitEmptyStrings().splitToList(text);
    }

    public static List<String> toLowerCase(Iterable<String> words) {
        ImmutableList.Builder<String> result = ImmutableList.builder();
        // Locale.ROOT keeps lower-casing independent of the default locale.
        for (String word : words) result.add(word.toLowerCase(Locale.ROOT));
        return result.build();
    }

    /** Drops the short English stop-word list kept here; expects lower case words. */
    public static List<String> filterStopwords(Iterable<String> words) {
        ImmutableList.Builder<String> result = ImmutableList.builder();
        for (String word : words) {
            if (!STOPWORDS.contains(word)) result.add(word);
        }
        return result.build();
    }

    /** Porter stems. */
    public static List<String> stem(Iterable<String> words) {
        // A fresh stemmer per call, so no stemmer instance is shared between calls.
        PorterStemmer stemmer = new PorterStemmer();
        ImmutableList.Builder<String> result = ImmutableList.builder();
        for (String word : words) result.add(stemmer.stem(word));
        return result.build();
    }

}
