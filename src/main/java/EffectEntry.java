// 一个技能，读自 /script/skill/<n>.txt；count 为 1 时打一个目标，否则打全体
public final class EffectEntry {

    int index;
    int count;

    /**
     * Scans GameDataLoader.effectList in order and returns the first entry whose index matches;
     * each element must be an EffectEntry or the cast throws.
     */
    static EffectEntry findByIndex(int index) {
        for (int i = 0; i < GameDataLoader.effectList.size(); i++) {
            EffectEntry entry = (EffectEntry) GameDataLoader.effectList.elementAt(i);
            if (entry.index == index) {
                return entry;
            }
        }
        // No match gives null, so callers must check the result.
        return null;
    }
}
