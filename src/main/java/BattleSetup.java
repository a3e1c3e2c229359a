/*
 * Prepares the game screen for play and battle: initScene loads image sets, scripts, sprites and
 * the item catalogue, setupFight places each combatant's fight bar from the scenario's battle team
 * ids, and resetScene restores the map after a fight or mission. levelUp recomputes a unit's name
 * and stats from its per-level and base values. State is held in the GameScreen given to the
 * constructor and in static Scenario, GameDataLoader and MapState data. resetScene moves the three
 * character sprites and reloads the background slot that initScene fills.
 */
import java.util.Vector;

final class BattleSetup
	implements Scene
{
	/**
	 * Shared screen whose fields every method reads and writes through GameScreen's static
	 * accessors.
	 */
	private GameScreen game;

	BattleSetup(GameScreen screen) {
		
		game=screen;

	}

	/**
	 * Rebuilds a unit's name and stats for the given level, mutating the object in place and
	 * returning that same object.
	 */
	final public Scenario levelUp(Scenario hero,int level,boolean applyBonuses) {
		
		String newName=null;
		int heroLevel=Scenario.readInt(hero,"lv");
		// A unit whose "lv" reads as -1 is returned untouched.
		if (heroLevel==-1) {
			return hero;
		}
		// Names are picked by ten-level bands: name1 below 10, name2 for 10 to 19, up to name6 for
		// 50 to 59; at 60 or above no band matches, newName stays null and the current name is
		// kept.
		if (level < 10) {
			newName=Scenario.readString(hero,"name1");
		}
		if (level < 20 && level > 9) {
			newName=Scenario.readString(hero,"name2");
		}
		if (level < 30 && level > 19) {
			newName=Scenario.readString(hero,"name3");
		}
		if (level < 40 && level > 29) {
			newName=Scenario.readString(hero,"name4");
		}
		if (level < 50 && level > 39) {
			newName=Scenario.readString(hero,"name5");
		}
		if (level < 60 && level > 49) {
			newName=Scenario.readString(hero,"name6");
		}
		if (newName != null) {
			Scenario.writeString(hero,"name",newName);
		}
		int hp=0;
		int mp=0;
		int at=0;
		int def=0;
		int dex=0;
		// Each stat is rewritten only if it does not read as -1; the value is per-level gain times
		// level plus base, e.g. uphp 12 at level 5 with basehp 40 gives 100, and nowhp and nowmp
		// are refilled to that maximum.
		if (Scenario.readInt(hero,"hp") != -1) {
			hp=Scenario.readInt(hero,"uphp") * level + Scenario.readInt(hero,"basehp");
			Scenario.writeInt(hero,"hp",hp);
			Scenario.writeInt(hero,"nowhp",hp);
		}
		if (Scenario.readInt(hero,"mp") != -1) {
			mp=Scenario.readInt(hero,"upmp") * level + Scenario.readInt(hero,"basemp");
			Scenario.writeInt(hero,"mp",mp);
			Scenario.writeInt(hero,"nowmp",mp);
		}
		if (Scenario.readInt(hero,"at") != -1) {
			at=Scenario.readInt(hero,"upat") * level + Scenario.readInt(hero,"baseat");
			Scenario.writeInt(hero,"at",at);
		}
		if (Scenario.readInt(hero,"def") != -1) {
			def=Scenario.readInt(hero,"updef") * level + Scenario.readInt(hero,"basedef");
			Scenario.writeInt(hero,"def",def);
		}
		if (Scenario.readInt(hero,"dex") != -1) {
			dex=Scenario.readInt(hero,"updex") * level + Scenario.readInt(hero,"basedex");
			Scenario.writeInt(hero,"dex",dex);
		}
		Scenario.writeInt(hero,"lv",level);
		if (Scenario.readInt(hero,"exp") != -1) {
			// Experience is set to the cube of the level, so level 4 stores 64.
			Scenario.writeInt(hero,"exp",level * level * level);
		}
		// The spread works on the locals computed above: hp moves by up to a tenth either way (hp
		// 100 gives -10 to 10), at and def by up to the level, and nowhp is rewritten to match the
		// new hp.
		if (applyBonuses) {
			hp+=GameUtil.randomInRange(-hp / 10,hp / 10);
			at+=GameUtil.randomInRange(-level,level);
			def+=GameUtil.randomInRange(-level,level);
			Scenario.writeInt(hero,"hp",hp);
			Scenario.writeInt(hero,"nowhp",hp);
			Scenario.writeInt(hero,"at",at);
			Scenario.writeInt(hero,"def",def);
		}
		return hero;
	}

	/**
	 * Copies the battle team ids into the screen, then positions each member's fight bar; only
	 * teams of one, two or three members are placed, and any other size leaves that side's bars
	 * where they were.
	 */
	final public void setupFight() {
		
		GameScreen.setLeftTeam(game,Scenario.getBattleLeftIds());
		GameScreen.setRightTeam(game,Scenario.getBattleRightIds());
		// Rows are laid out from the vertical middle of the screen; with height 208, y is 104, so
		// a lone unit's bar sits at 144.
		int y=GameScreen.getScreenHeight(game) / 2;
		Scenario hero=null;
		FightBar bars=null;
		if (GameScreen.getLeftTeam(game).length==1) {
			hero=Scenario.findScenario(GameScreen.getLeftTeam(game)[0]);
			bars=Scenario.getFightBar(hero,"fight");
			bars.setX(40);
			bars.setY(y + 40);
		}
		// Two left members are staggered at x 45 and 25 with y offsets 20 and 60.
		if (GameScreen.getLeftTeam(game).length==2) {
			for (int index=0; index < 2; index++) {
				hero=Scenario.findScenario(GameScreen.getLeftTeam(game)[index]);
				bars=Scenario.getFightBar(hero,"fight");
				bars.setX(45 - index * 20);
				bars.setY(y + index * 40 + 20);
			}
		}
		// Three left members sit at x 50, 35 and 20 with y offsets 10, 50 and 90, each row 40
		// below the last.
		if (GameScreen.getLeftTeam(game).length==3) {
			for (int index=0; index < 3; index++) {
				hero=Scenario.findScenario(GameScreen.getLeftTeam(game)[index]);
				bars=Scenario.getFightBar(hero,"fight");
				bars.setX(50 - index * 15);
				bars.setY(y + index * 40 + 10);
			}
		}
		// The right side mirrors the left, measured back from the screen width, so x grows with
		// the index instead of shrinking.
		if (GameScreen.getRightTeam(game).length==1) {
			hero=Scenario.findScenario(GameScreen.getRightTeam(game)[0]);
			bars=Scenario.getFightBar(hero,"fight");
			bars.setX(GameScreen.getScreenWidth(game) - 40);
			bars.setY(y + 40);
		}
		if (GameScreen.getRightTeam(game).length==2) {
			for (int index=0; index < 2; index++) {
				hero=Scenario.findScenario(GameScreen.getRightTeam(game)[index]);
				bars=Scenario.getFightBar(hero,"fight");
				bars.setX(GameScreen.getScreenWidth(game) - 40 + index * 20);
				bars.setY(y + index * 40 + 20);
			}
		}
		if (GameScreen.getRightTeam(game).length==3) {
			for (int index=0; index < 3; index++) {
				hero=Scenario.findScenario(GameScreen.getRightTeam(game)[index]);
				bars=Scenario.getFightBar(hero,"fight");
				bars.setX(GameScreen.getScreenWidth(game) - 50 + index * 15);
				bars.setY(y + index * 40 + 10);
			}
		}
	}

	/**
	 * Loads everything the map and fight screens draw or look up, then refreshes the screen; later
	 * steps read what earlier ones filled.
	 */
	final public void initScene() {
		
		GameDataLoader.loadImageSet("/mainMenu/",GameScreen.getMainMenuImages(game));
		GameDataLoader.loadImageSet("/face/",GameScreen.getFaceImages(game));
		GameDataLoader.loadImageSet("/interfaceMap/",GameScreen.getMapInterfaceImages(game));
		GameDataLoader.loadImageSet("/interfaceFight/",GameScreen.getFightInterfaceImages(game));
		GameDataLoader.loadImageSet("/runMenu/",GameScreen.getRunMenuImages(game));
		GameDataLoader.loadImageSet("/command/",GameScreen.getCommandImages(game));
		// The clip covers the bottom strip of the screen, as tall as the first map interface
		// image, so that image set has to be loaded before this line.
		Constants.setClip(0,GameScreen.getScreenHeight(game) - GameScreen.getMapInterfaceImages(game)[0].getHeight(),GameScreen.getScreenWidth(game),GameScreen.getMapInterfaceImages(game)[0].getHeight());
		game.scriptPlayer.loadEffects("/script/skill/",30);
		// The item scripts are loaded here, ahead of the HeroItem lookups further down that scan
		// GameDataLoader.itemList.
		game.scriptPlayer.loadItems("/script/item/",52);
		game.scriptPlayer.loadItems("/script/equipment/",42);
		// Only the background for the current index is loaded into its slot; resetScene empties
		// and reloads the same slot.
		GameScreen.getBackgrounds(game)[GameScreen.getBackgroundIndex(game)] = GameDataLoader.loadImage("/background/" + GameScreen.getBackgroundIndex(game));
		GameScreen.getFaces(game)[0] = GameDataLoader.createSprite("zhouyuFace");
		GameScreen.getFaces(game)[1] = GameDataLoader.createSprite("xiaoqiaoFace");
		GameScreen.getFaces(game)[2] = GameDataLoader.createSprite("diaochanFace");
		GameScreen.setZhouyu(game,GameDataLoader.createSprite("zhouyu"));
		GameScreen.setXiaoqiao(game,GameDataLoader.createSprite("xiaoqiao"));
		GameScreen.setDiaochan(game,GameDataLoader.createSprite("diaochan"));
		Scenario.loadEmotionSet("biaoqing");
		Scenario.loadMissionSet("missionSign");
		// Equipment of seven kinds is merged into one array, grouped by kind in the order of these
		// calls and within a kind in catalogue order; 50 is only the starting capacity.
		Vector collected=new Vector(50);
		GameUtil.addAllArray(collected,HeroItem.findByType("剑"));
		GameUtil.addAllArray(collected,HeroItem.findByType("笛"));
		GameUtil.addAllArray(collected,HeroItem.findByType("扇"));
		GameUtil.addAllArray(collected,HeroItem.findByType("男装"));
		GameUtil.addAllArray(collected,HeroItem.findByType("男鞋"));
		GameUtil.addAllArray(collected,HeroItem.findByType("女装"));
		GameUtil.addAllArray(collected,HeroItem.findByType("女鞋"));
		GameScreen.setItems(game,new HeroItem[collected.size()]);
		for (int index=0; index < collected.size(); index++) {
			GameScreen.getItems(game)[index] = (HeroItem)collected.elementAt(index);
		}
		// Consumables keep their own per-type arrays instead of joining the equipment array.
		GameScreen.setMedicines(game,HeroItem.findByType("药品"));
		GameScreen.setScrolls(game,HeroItem.findByType("卷轴"));
		GameScreen.setThrowables(game,HeroItem.findByType("投掷"));
		game.scriptPlayer.loadMidi("/sound/","midi");
		// The music track number is the background index offset by 2.
		Scroller.playTrack(GameScreen.getBackgroundIndex(game) + 2, -1);
		GameScreen.refreshScreen(game);
	}

	/**
	 * Returns from a fight or a finished mission to the map: it either rebuilds the mission start
	 * or loads the next map, then restores the shared map state and music.
	 */
	final public void resetScene() {
			
			GameScreen.refreshScreen(game);
			// The current background slot stays empty while the map loads and is filled again
			// further down.
			GameScreen.getBackgrounds(game)[GameScreen.getBackgroundIndex(game)]=null;
			// When a mission is active the scenarios and map state are reset, the mission scenes
			// reloaded, and play restarts on the dongwu_shuizhai map with the lead hero's state
			// reloaded.
			if (GameScreen.isMissionActive(game)) {
					MapState.clearMapState();
					Scenario.resetAll();
					Scenario.loadHeroState("zhouyu");
					GameDataLoader.sceneList.removeAllElements();
					game.scriptPlayer.loadScenes("/script/mission/",58);
					game.scriptPlayer.loadMap("dongwu_shuizhai", false);
					Scenario zhouyu=GameDataLoader.units[0];
					int at=Scenario.readInt(zhouyu,"at");
					int def=Scenario.readInt(zhouyu,"def");
					int dex=Scenario.readInt(zhouyu,"dex");
					int hp=Scenario.readInt(zhouyu,"hp");
					int mp=Scenario.readInt(zhouyu,"mp");
					// Stat bonuses are added on top of the reloaded values: indices 0 to 2 add
					// directly to at, def and dex, while 3 and 4 are scaled by ten for hp and mp,
					// e.g. bonus 2 adds 20 hp, and the current value is set equal to the new
					// maximum.
					Scenario.writeInt(zhouyu,"at",at + GameScreen.getStatBonuses(game)[0]);
					Scenario.writeInt(zhouyu,"def",def + GameScreen.getStatBonuses(game)[1]);
					Scenario.writeInt(zhouyu,"dex",dex + GameScreen.getStatBonuses(game)[2]);
					Scenario.writeInt(zhouyu,"hp",hp + GameScreen.getStatBonuses(game)[3] * 10);
					Scenario.writeInt(zhouyu,"nowhp",hp + GameScreen.getStatBonuses(game)[3] * 10);
					Scenario.writeInt(zhouyu,"mp",mp + GameScreen.getStatBonuses(game)[4] * 10);
					Scenario.writeInt(zhouyu,"nowmp",mp + GameScreen.getStatBonuses(game)[4] * 10);
				}
			else {
					// Otherwise a pending script, if any, is loaded as the next map and the queued
					// next script moves up into its place; without one the current map is
					// reloaded.
					if (GameScreen.getPendingScript(game) != null) {
							game.scriptPlayer.loadMap(GameScreen.getPendingScript(game),true);
							GameScreen.setPendingScript(game,GameScreen.getNextScript(game));
						}
			else {
					game.scriptPlayer.reloadMap();
				}
			}
			GameScreen.resetTransition(game);
			GameScreen.setInFight(game,false);
			MapState.showSprite("jiantou");
			// The right team is put back to the saved team, replacing the battle ids written by
			// setupFight.
			GameScreen.setRightTeam(game,GameScreen.getSavedTeam(game));
			MapState.showSpriteGroup("guai",3);
			GameScreen.getBackgrounds(game)[GameScreen.getBackgroundIndex(game)] = GameDataLoader.loadImage("/background/" + GameScreen.getBackgroundIndex(game));
			Scroller.playTrack(GameScreen.getBackgroundIndex(game) + 2, -1);
			// After the promotion above the queue slot is cleared, so a queued script moves up at
			// most once.
			GameScreen.setNextScript(game,null);
			// The three character sprites are parked off-screen at (-100, -100).
			GameScreen.getZhouyu(game).setPosition(-100, -100);
			GameScreen.getXiaoqiao(game).setPosition(-100, -100);
			GameScreen.getDiaochan(game).setPosition(-100, -100);
	}

}
