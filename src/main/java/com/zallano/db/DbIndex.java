/*
 * Builds an index name from a prefix and its columns, joined by underscores and ending "_idx":
 * "post" with {"a","b"} gives "post_a_b_idx".
 */
package com.zallano.db;

public class DbIndex {

  public String baseName;
  public String indexName;
  public String[] columns;

  public DbIndex( String prefix, String[] columns ) {
    StringBuilder b = new StringBuilder( prefix );
    for (String column : columns) {
      b.append( '_' ).append( column );
    }
    b.append( "_idx" );

    this.baseName = prefix;
    this.indexName = b.toString();
    this.columns = columns;
  }
}
