/**
 * Holds shared constants as interface fields, which Java makes public, static and final and
 * initializes once, in textual order, when the interface is first initialized. A set of Node
 * objects is built, each from one earlier-declared Node field or from null. Alongside them sit
 * fixed label and message tables and the two five-by-four tables heroChoices and heroOrders.
 * introQuestions is the only field filled by a method call, buildIntroQuestions, which runs during
 * that same initialization.
 */
public interface Menus
{
	/**
	 * Built from null, as are detachedNode and hiddenNode; every other Node here takes an earlier
	 * field as its argument, so moving a line above the field it names fails to compile as an
	 * illegal forward reference.
	 */
	Node rootNode =new Node(null);
	Node menuNode =new Node(rootNode);
	Node mapNode =new Node(rootNode);
	Node shopNode =new Node(rootNode);
	Node bagNode =new Node(rootNode);
	Node fightNode =new Node(rootNode);
	Node mainMenuNode =new Node(menuNode);
	Node subMenuNode =new Node(mainMenuNode);
	Node itemNode =new Node(subMenuNode);
	Node equipNode =new Node(subMenuNode);
	Node sellNode =new Node(subMenuNode);
	Node dialogNode =new Node(subMenuNode);
	Node talkNode =new Node(subMenuNode);
	Node questNode =new Node(subMenuNode);
	Node infoNode =new Node(talkNode);
	Node skillNode =new Node(talkNode);
	Node statNode =new Node(talkNode);
	Node tradeNode =new Node(talkNode);
	Node saveNode =new Node(talkNode);
	Node loadNode =new Node(talkNode);
	Node optionNode =new Node(talkNode);
	Node leftSlotNode =new Node(skillNode);
	Node rightSlotNode =new Node(skillNode);
	Node headSlotNode =new Node(skillNode);
	Node footSlotNode =new Node(skillNode);
	Node weaponNode =new Node(statNode);
	Node armorNode =new Node(statNode);
	Node healNode =new Node(tradeNode);
	Node scrollNode =new Node(tradeNode);
	Node throwNode =new Node(tradeNode);
	Node buyNode =new Node(tradeNode);
	Node sellActionNode =new Node(tradeNode);
	Node useNode =new Node(tradeNode);
	Node inspectNode =new Node(tradeNode);
	Node closeNode =new Node(tradeNode);
	Node heroNode =new Node(saveNode);
	Node attackNode =new Node(loadNode);
	Node defendNode =new Node(loadNode);
	Node magicNode =new Node(loadNode);
	Node retreatNode =new Node(loadNode);
	Node helmetNode =new Node(optionNode);
	Node bootNode =new Node(optionNode);
	Node ringNode =new Node(optionNode);
	Node necklaceNode =new Node(optionNode);
	Node pickNode =new Node(equipNode);
	Node dropNode =new Node(equipNode);
	Node craftNode =new Node(equipNode);
	Node disassembleNode =new Node(equipNode);
	Node enhanceNode =new Node(equipNode);
	Node repairNode =new Node(equipNode);
	Node stashNode =new Node(equipNode);
	Node withdrawNode =new Node(equipNode);
	Node depositNode =new Node(equipNode);
	/**
	 * Like rootNode, this takes null rather than any other field as its argument.
	 */
	Node detachedNode =new Node(null);
	Node hiddenNode =new Node(null);
	Node startNode =new Node(rootNode);
	Node endNode =new Node(rootNode);
	Node backNode =new Node(endNode);
	Node confirmNode =new Node(optionNode);
	/**
	 * The final modifier fixes only the array reference; the elements stay writable, so a change
	 * made through any caller is seen by every other user of this table.
	 */
	String[] itemMenuLabels =new String[]{
		"\u836f\u54c1",
		"\u5377\u8f74",
		"\u88c5\u5907",
		"\u6295\u63b7",
		"\u4efb\u52a1"
	};
	String[] systemMenuLabels =new String[]{
		"\u8bb0\u5f55",
		"\u58f0\u97f3",
		"\u5e2e\u52a9",
		"\u4e3b\u83dc\u5355"
	};
	String[] dismantleLabels =new String[]{
		"\u62c6\u5378"
	};
	String[] equipLabels =new String[]{
		"\u88c5\u5907"
	};
	/**
	 * Five messages read by index, so code indexing this table must keep the index within 0 to 4.
	 */
	String[] equipResultMessages =new String[]{
		"\u88c5\u5907\u6210\u529f",
		"\u88c5\u5907\u5931\u8d25\uff0c\u6b64\u88c5\u5907\u5468\u745c\u4e13\u7528",
		"\u88c5\u5907\u5931\u8d25\uff0c\u6b64\u88c5\u5907\u5c0f\u4e54\u4e13\u7528",
		"\u88c5\u5907\u5931\u8d25\uff0c\u6b64\u88c5\u5907\u8c82\u8749\u4e13\u7528",
		"\u88c5\u5907\u5931\u8d25\uff0c\u6b64\u88c5\u5907\u5c0f\u4e54\u4e0e\u8c82\u8749\u4e13\u7528"
	};
	String[] itemActions =new String[]{
		"\u4f7f\u7528",
		"\u51fa\u552e",
		"\u4ecb\u7ecd"
	};
	String[] sellActions =new String[]{
		"\u51fa\u552e",
		"\u4ecb\u7ecd"
	};
	String[] sellResult =new String[]{
		"\u51fa\u552e\u6210\u529f"
	};
	String[] buyActions =new String[]{
		"\u8d2d\u4e70",
		"\u4ecb\u7ecd"
	};
	/**
	 * Two entries, so valid indices are only 0 and 1.
	 */
	String[] buyResults =new String[]{
		"\u8d2d\u4e70\u6210\u529f",
		"\u8d2d\u4e70\u5931\u8d25\uff0c\u60a8\u7684\u94b1\u4e0d\u591f"
	};
	String[] yesNoLabels =new String[]{
		"\u662f",
		"\u5426"
	};
	String[] archiveResult =new String[]{
		"\u5b58\u6863\u6210\u529f"
	};
	/**
	 * Evaluated once during interface initialization; any later direct call to buildIntroQuestions
	 * returns a fresh array, not this one.
	 */
	String[] introQuestions =Menus.buildIntroQuestions();
	/**
	 * Five groups of four options, each option prefixed 1: to 4:, matching in count the five
	 * numbered entries of introQuestions; two entries end in a space that is part of the string.
	 */
	String[][] heroChoices =new String[][]{
		{
			"1:\u5415\u5e03",
			"2:\u8d75\u4e91 ",
			"3:\u5173\u7fbd",
			"4:\u5f20\u98de "
		},
		{
			"1:\u8c82\u8749",
			"2:\u5c0f\u4e54",
			"3:\u5927\u4e54",
			"4:\u5b59\u5c1a\u9999"
		},
		{
			"1:\u8bf8\u845b\u4eae",
			"2:\u5468\u745c",
			"3:\u90ed\u5609",
			"4:\u53f8\u9a6c\u61ff"
		},
		{
			"1:\u66f9\u64cd",
			"2:\u5218\u5907",
			"3:\u5b59\u6743",
			"4:\u8463\u5353"
		},
		{
			"1:\u8d64\u58c1",
			"2:\u5b98\u6e21",
			"3:\u864e\u7262\u5173",
			"4:\u4e94\u4e08\u539f"
		}
	};
	/**
	 * Same five-by-four shape as heroChoices, holding values from 1 to 5; row i, column j lines up
	 * with heroChoices[i][j] only by position, and nothing here checks that the shapes stay equal.
	 */
	int[][] heroOrders =new int[][]{
		{
			1,
			3,
			2,
			4
		},
		{
			5,
			3,
			2,
			1
		},
		{
			1,
			3,
			2,
			5
		},
		{
			3,
			4,
			5,
			1
		},
		{
			1,
			4,
			2,
			5
		}
	};

	/**
	 * Returns a new five-element array on each call, with entries numbered 1. through 5. in order.
	 */
	static String[] buildIntroQuestions() {
		
		String[] stageBlocks =new String[]{
			"\u8bdd\u8bf4\u4e09\u56fd\u65f6\u4ee3",
			"\u7fa4\u96c4\u5272\u636e",
			"\u56db\u65b9\u5f81\u6218",
			"\u66f9\u64cd\u4e3a\u7edf\u4e00\u56db\u6d77",
			"\u51fa\u5175\u516b\u5341\u4e09\u4e07\u5357\u4e0b",
			"\u5f81\u8ba8\u5218\u5907\u548c\u5b59\u6743",
			"\u4e0d\u6599\u5b59\u5218\u7ed3\u76df\u6297\u66f9",
			"\u66f9\u519b\u6700\u7ec8\u5927\u8d25\u800c\u5f52",
			"\u8d64\u58c1\u4e00\u5f79",
			"\u5b59\u5218\u8054\u519b\u5927\u83b7\u5168\u80dc"
		};
		String[] epilogueBlocks =new String[]{
			"\u5176\u5b9e\u4e8b\u5b9e\u5e76\u975e\u5982\u6b64\uff01\uff01",
			"\u8fd9\u8fd8\u5f97\u4ece\u4e24\u4e2a\u7edd\u4e16\u7f8e\u5973\u8bf4\u8d77..."
		};
		String[] finalBlock =new String[]{
			"\u4e00\u6bb5\u4e0d\u4e3a\u4eba\u77e5\u7684\u5386\u53f2\u5373\u5c06\u63ed\u5f00..."
		};
		return new String[]{
			"1.\u4f60\u8ba4\u4e3a\u4e09\u56fd\u65f6\u671f\u6700\u5389\u5bb3\u7684\u6b66\u5c06\u662f\u8c01\uff1f",
			"2.\u4f60\u8ba4\u4e3a\u4e09\u56fd\u65f6\u671f\u6700\u6f02\u4eae\u7684\u59d1\u5a18\u662f\u8c01\uff1f",
			"3.\u4f60\u8ba4\u4e3a\u4e09\u56fd\u65f6\u671f\u6700\u806a\u660e\u7684\u8c0b\u58eb\u662f\u8c01\uff1f",
			"4.\u4f60\u8ba4\u4e3a\u4e09\u56fd\u65f6\u671f\u6700\u8d24\u660e\u7684\u541b\u4e3b\u662f\u8c01\uff1f",
			"5.\u4f60\u8ba4\u4e3a\u4e09\u56fd\u65f6\u671f\u6700\u6fc0\u70c8\u7684\u6218\u5f79\u662f\u54ea\u573a\uff1f"
		};
	}
}
