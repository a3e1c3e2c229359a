/*
 * Represents one entry of the item catalogue held in GameDataLoader.itemList and finds entries by
 * name or type. Attributes are stored as a flat key/value list read through getIntValue and
 * getStringValue, and effects as five-entry records that applyEffects writes onto units and
 * collectEffects filters into operation/amount pairs.
 */
import java.util.Vector;

final public class HeroItem
{
	int id;
	int kind;
	int slot;
	/**
	 * Alternating keys and values: a key at some position, its value right after it.
	 */
	Vector attributes;
	/**
	 * Effect records of five entries: group, stat key, mode, Integer amount, and a fifth entry
	 * that the shown methods skip.
	 */
	Vector effects;

	public HeroItem() {
		
		attributes=new Vector();
		effects=new Vector();
	}

	public static HeroItem getItem(int index) {
		
		return (HeroItem)GameDataLoader.itemList.elementAt(index);
	}

	/**
	 * Linear scan returning the first item whose name equals itemName, or null; itemName itself
	 * must not be null.
	 */
	public static HeroItem findByName(String itemName) {
		
		HeroItem item=null;
		for (int index=0; index < GameDataLoader.itemList.size(); index++) {
			item=getItem(index);
			String currentName=HeroItem.getStringValue(item,"name");
			if (itemName.equals(currentName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Collects every item whose type matches, keeping catalogue order; no match yields an empty
	 * array, not null.
	 */
	public static HeroItem[] findByType(String itemType) {
		
		HeroItem item=null;
		String currentType="";
		Vector matches=new Vector();
		for (int index=0; index < GameDataLoader.itemList.size(); index++) {
			item=(HeroItem)GameDataLoader.itemList.elementAt(index);
			currentType=HeroItem.getStringValue(item,"type");
			if (currentType.equals(itemType)) {
				matches.addElement(item);
			}
		}
		HeroItem[] results=new HeroItem[matches.size()];
		for (int index=0; index < results.length; index++) {
			results[index]=(HeroItem)matches.elementAt(index);
		}
		return results;
	}

	public static int getIntValue(HeroItem item,String key) {
		
		// A missing key, or a value of the wrong type after it, gives -1; getStringValue does the
		// same but returns null.
		int position=item.attributes.indexOf(key);
		if (position==-1) {
			return -1;
		} else {
			if (!(item.attributes.elementAt(position + 1) instanceof Integer)) {
				return -1;
			} else {
				return GameUtil.unboxInt((Integer)item.attributes.elementAt(position + 1));
			}
		}
	}

	public static String getStringValue(HeroItem item,String key) {
		
		int position=item.attributes.indexOf(key);
		if (position==-1) {
			return null;
		} else {
			if (!(item.attributes.elementAt(position + 1) instanceof String)) {
				return null;
			} else {
				return item.attributes.elementAt(position + 1).toString();
			}
		}
	}

	final public int getId() {
		
		return id;
	}

	final public int getKind() {
		
		return kind;
	}

	/**
	 * Applies each effect to each target: mode "%" scales the stat by the amount in percent with
	 * integer division, so at 80 with amount 25 becomes 100, and mode "int" adds the amount;
	 * effects on skilllv are computed but never written.
	 */
	final public void applyEffects(Scenario[] targets) {
		
		// each effect occupies five consecutive entries
		int effectCount=effects.size() / 5;
		String sourceType=null;
		String fieldName=null;
		int amount=0;
		int computedValue=0;
		for (int i=0; i < effectCount; i++) {
			int base=i * 5;
			sourceType=(String)effects.elementAt(base + 1);
			fieldName=(String)effects.elementAt(base + 2);
			amount=GameUtil.unboxInt((Integer)effects.elementAt(base + 3));
			for (int t=0; t < targets.length; t++) {
				if (fieldName.equals("%")) {
					int current=Scenario.readInt(targets[t],sourceType);
					computedValue=current + (current * amount) / 100;
				}
				if (fieldName.equals("int")) {
					computedValue=Scenario.readInt(targets[t],sourceType) + amount;
				}
				if (!sourceType.equals("skilllv")) {
					Scenario.writeInt(targets[t],sourceType,computedValue);
				}
			}
		}
	}

	/**
	 * Returns, for every effect whose group and stat key match, its mode followed by the boxed
	 * amount, so the result alternates string and Integer; capacity is set for two entries per
	 * record.
	 */
	final public Vector collectEffects(String category,String valueKey) {
		
		Vector results=new Vector((effects.size() / 5) << 1);
		String group=null;
		String key=null;
		String operation=null;
		int numericValue=0;
		for (int i=0; i < effects.size(); i+=5) {
			group=(String)effects.elementAt(i);
			key=(String)effects.elementAt(i + 1);
			operation=(String)effects.elementAt(i + 2);
			numericValue=GameUtil.unboxInt((Integer)effects.elementAt(i + 3));
			if (group.equals(category) && key.equals(valueKey)) {
				results.addElement(operation);
				results.addElement(GameUtil.boxInt(numericValue));
			}
		}
		return results;
	}
}
