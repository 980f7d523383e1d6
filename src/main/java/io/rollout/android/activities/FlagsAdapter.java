/*
 * Feeds a ListView with feature flags from the repository, grouped by namespace. Each group
 * appears as a header row followed by its flag rows. buildGroups turns the flag names into a
 * namespace-to-names map filtered by the search text, and the constructor and filterAdapter
 * rebuild that map. getCount, getItem, getItemViewType and getView all walk the map in its
 * iteration order to turn a list position into a header or a flag. A flag's button shows its
 * current or overridden value and opens a dialog that sets or clears an override through
 * Rox.getOverrides().
 */
package io.rollout.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import io.rollout.android.R$id;
import io.rollout.android.R$layout;
import io.rollout.android.Rox;
import io.rollout.flags.ClientFlag;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.RoxStringBase;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FlagsAdapter extends BaseAdapter {
	private final FlagsListActivity activity;
	private final FeatureFlagsRepository repository;
	private LayoutInflater inflater = null;
	private String filterText;
	/**
	 * Maps each namespace to its flag names. The map's iteration order fixes row order, and the
	 * map is only ever replaced as a whole.
	 */
	private Map<String, List<String>> groups;

	public FlagsAdapter(FlagsListActivity listActivity, FeatureFlagsRepository repo) {
		activity = listActivity;
		repository = repo;
		// Must be set before buildGroups runs, because buildGroups calls filterText.isEmpty().
		filterText = "";
		groups = buildGroups();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void filterAdapter(String text) {
		filterText = text;
		// Rebuilds the groups first, so the list redraws from the newly filtered map.
		groups = buildGroups();
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		int count = 0;
		for(List<String> flags : groups.values()) {
			// Each group adds one header row plus its flags, so groups of 2 and 1 flags give 5
			// rows.
			count += flags.size() + 1;
		}
		return count;
	}
	@Override public Object getItem(int position) {
		ArrayList<Object> list = new ArrayList<Object>();
		// each namespace row is followed by its flag rows
		for(String namespace : groups.keySet()) {
			list.add(namespace);
			list.addAll(groups.get(namespace));	
		}
		return list.get(position);
	}
	@Override public int getItemViewType(int position) {
		boolean namespaceRow = false;
		// Header rows sit at the running offsets: with groups of 2 and 1 flags, positions 0 and 3
		// return 1, and all others return 0.
		int offset = 0;
		for(List<String> flags : groups.values()) {
			if (position == offset) {
				namespaceRow = true;
				break;
			}
			offset += flags.size() + 1;
		}
		return namespaceRow ? 1 : 0;
	}
	@Override public long getItemId(int position) { return position; }
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder = null;
		View rowView = convertView;
		int type = getItemViewType(position);
		
		// Inflates a new row when there is no view to recycle or the recycled view's holder
		// belongs to the other row kind.
		if (
				convertView == null 
				|| (type == 0 && convertView.getTag() != null && !(convertView.getTag() instanceof FlagViewHolder)) 
				|| (type == 1 && convertView.getTag() != null && !(convertView.getTag() instanceof SeparatorViewHolder))
			) {
			switch(type) {
			case 0:
				FlagViewHolder flagHolder = new FlagViewHolder();
				holder = flagHolder;
				rowView = inflater.inflate(R$layout.flag_row_layout, null);
				flagHolder.text = (TextView)rowView.findViewById(R$id.flagListText);
				flagHolder.subtext = (TextView)rowView.findViewById(R$id.flagListSubtext);
				flagHolder.button = (Button)rowView.findViewById(R$id.flagValueButton);
				
				// Storing the holder in the tag lets recycled rows skip findViewById.
				rowView.setTag(holder);
				break;
			case 1:
				holder = new SeparatorViewHolder();
				rowView = inflater.inflate(R$layout.flag_separator_layout, null);
				holder.text = (TextView)rowView.findViewById(R$id.textSeparator);
				
				rowView.setTag(holder);
			default:
				break;
			}
		}
		else {
			holder = (BaseViewHolder) rowView.getTag();
		}
		
		if (type == 0) {
			String flagName = (String) getItem(position);
			RoxStringBase baseFlag = repository.getFeatureFlagByName(flagName);
			// Only ClientFlag rows show a value and an override button.
			if (!(baseFlag instanceof ClientFlag)) {
				((FlagViewHolder)holder).text.setText(flagName);
				((FlagViewHolder)holder).subtext.setText("");
				((FlagViewHolder)holder).button.setText("");
				((FlagViewHolder)holder).button.setOnClickListener(null);
				return rowView;
			}
			ClientFlag flag = (ClientFlag) baseFlag;
			String name = flag.getName();
			String value = flag.peekCurrentValue();
			String subtext = "Original value";
			
			// An override replaces the shown value, and the subtext then reports the original
			// value instead.
			if(Rox.getOverrides().hasOverride(name)) {
				subtext = String.format("Overriding original value: %s", flag.peekOriginalValue());
				value = Rox.getOverrides().getOverride(name);
			}
			
			// The last dot-separated segment is the short name, so "ui.checkout.newButton" shows
			// as "newButton".
			String namespaceAndName[] = name.split("\\.");
			String shortName = name;
			if (namespaceAndName.length > 1) {
				shortName = namespaceAndName[namespaceAndName.length - 1];
			}
			
			TextView text = ((FlagViewHolder)holder).text;
			StringBuffer spaceBuf = new StringBuffer();
			// Splits camel case into words: "newCheckoutButton" gives "new", "Checkout", "Button",
			// and "HTTPServer" gives "HTTP", "Server". The second alternative splits before an
			// uppercase letter followed by a lowercase one.
			String[] words = shortName.split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])");
			for(String word : words) {
				spaceBuf.append(word);
				spaceBuf.append(' ');
			}
			String spaceFormatted = spaceBuf.toString();
			// Each word gets a trailing space, so the string always has at least one character and
			// substring(0, 1) cannot fail. The result looks like "New Checkout Button ".
			String format = spaceFormatted.substring(0, 1).toUpperCase(Locale.getDefault()) + spaceFormatted.substring(1);
			text.setText(format);
			
			((FlagViewHolder)holder).subtext.setText(subtext);
			((FlagViewHolder)holder).button.setText(value);
			((FlagViewHolder)holder).button.setOnClickListener(new OverrideClickListener(name, shortName));
		}
		else {
			holder.text.setText((String) getItem(position));
		}

		return rowView;
	}
	
	private Map<String, List<String>> buildGroups() {
		Map<String, List<String>> groupMap = new HashMap<String, List<String>>();
		Map<?, ?> allFlags = (AbstractMap<?, ?>) repository.getAllFlags();
		Object[] keys = allFlags.keySet().toArray();
		// Names are appended in sorted order, so each group's list is case-insensitively ordered,
		// while the order of namespaces follows the HashMap.
		Arrays.sort(keys, new Comparator<Object>() {
			@Override
			public int compare(Object str1, Object str2) {
				return String.CASE_INSENSITIVE_ORDER.compare((String)str1, (String)str2);
			}
		});

		for(Object keyObj : keys) {
			String key = (String)keyObj;
			String[] namespaceAndName = key.split("\\.");
			// Names without a dot go under "Default Namespace", and the filter may match anywhere
			// in the whole name.
			if (namespaceAndName.length <= 1) {
				if (filterText.isEmpty() || key.toLowerCase().contains(filterText.toLowerCase())) {
					if (!groupMap.containsKey("Default Namespace")) {
						groupMap.put("Default Namespace", new ArrayList<String>());
					}
					groupMap.get("Default Namespace").add(key);
				}
			}
			else {
				// Namespaced names are filtered on their last segment only, ignoring case. The
				// namespace is every earlier segment rejoined, so "ui.checkout.newButton" falls
				// under "ui.checkout".
				if (filterText.isEmpty() || namespaceAndName[namespaceAndName.length - 1].toLowerCase().contains(filterText.toLowerCase())) {
					String namespace = TextUtils.join(".", Arrays.copyOfRange(namespaceAndName, 0, namespaceAndName.length - 1));
					if (!groupMap.containsKey(namespace)) {
						groupMap.put(namespace, new ArrayList<String>());
					}
					
					groupMap.get(namespace).add(key);
				}
			}
		}
		return groupMap;
	}

	/**
	 * Both row kinds share this holder, so header rows can set text without a cast.
	 */
	public static class BaseViewHolder {
		public TextView text;
	}
	
	public static class FlagViewHolder extends BaseViewHolder {
		public TextView subtext;
		public Button button;
	}
	
	public static class SeparatorViewHolder extends BaseViewHolder {
	}
	
	public final class OverrideClickListener implements View.OnClickListener {
		public String flagName;
		public String shortName;
		
		public OverrideClickListener(final String name, final String displayName) {
			flagName = name;
			shortName = displayName;
		}
		
		@Override
		public void onClick(View v) {
			// Looks the flag up again at click time, so the dialog lists its current variations.
			RoxStringBase baseFlag = repository.getFeatureFlagByName(flagName);
			if (!(baseFlag instanceof ClientFlag)) return;
			
			ClientFlag flag = (ClientFlag) baseFlag;
			String[] flagVariations = flag.getVariations();
			// Adds one slot for "Reset", so [on, off] becomes [on, off, Reset].
			final String[] variations = Arrays.copyOf(flagVariations, flagVariations.length + 1);
			variations[variations.length - 1] = "Reset";
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Override value for: " + shortName);
			builder.setItems(variations, new DialogInterface.OnClickListener() {
				@Override 
				public void onClick(DialogInterface dialog, int index) {
					// The last index (2 in that example) clears the override, and any other index
					// sets the chosen variation. Either way the list is then redrawn to show the
					// new value.
					if (index >= variations.length - 1)  {
						Rox.getOverrides().clearOverride(flagName);
					}
					else {
						String selection = variations[index];
						Rox.getOverrides().setOverride(flagName, selection); 
					}
					notifyDataSetChanged();
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
