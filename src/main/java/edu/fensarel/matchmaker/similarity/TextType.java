/*
 * Names the part of a service whose text a textual similarity compares.
 */
package edu.fensarel.matchmaker.similarity;

/**
 * The parts of a service whose text is compared.
 */
public enum TextType {
    DESCRIPTION, PRECONDITIONS, POSTCONDITIONS
}
