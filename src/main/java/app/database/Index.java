/*
 * Holds one index's table and columns and derives its name from the table, then _column for each
 * column, then _idx, such as posts_channel_id_idx.
 */
package app.database;

public class Index {
	public String name;
	public String table;
	public String[] columns;
	
	public Index(final String table, final String[] columns) {
		final StringBuilder sb = new StringBuilder(table);
		
		for (final String column : columns) {
			sb.append("_").append(column);
		}
		
		sb.append("_idx");
		
		name = sb.toString();
		
		this.table = table;
		this.columns = columns;
	}
}
