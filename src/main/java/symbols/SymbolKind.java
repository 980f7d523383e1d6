/*
 * Two kinds of symbol: a package or a classifier.
 */
package symbols;

public enum SymbolKind {
    PACKAGE,
    CLASSIFIER;
}
