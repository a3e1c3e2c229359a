/*
 * Maps device key codes to one bit each and keeps the held keys as a bitmask in keyState, which
 * the navigation helpers read to move a cursor through lists by wrapping or scrolling. Callers
 * assign the key fields and set or clear keyState; releaseKey drops a single key.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyMask implements DataSource {

    /**
     * Assigned by callers to device key codes; a code equal to more than one field maps to the
     * first one keyToBit checks.
     */
    public static int keyLeft, keyRight, keyUp, keyDown, keyFire, keyLeftSoft, keyRightSoft;

    public static int keyState;

    /**
     * When false, keyToBit returns 0 for every code, so releaseKey leaves keyState unchanged.
     */
    public static boolean enabled = true;

    /**
     * Configured keys are checked before the fixed star, pound and digit codes; digit n maps to
     * 512 doubled n times, up to 262144 for 9. Unknown codes give 0.
     */
    public static int keyToBit(int keyCode) {
        if (!enabled) {
            return 0;
        }
        if (keyCode == keyLeft) {
            return 1;
        }
        if (keyCode == keyRight) {
            return 2;
        }
        if (keyCode == keyUp) {
            return 4;
        }
        if (keyCode == keyDown) {
            return 8;
        }
        if (keyCode == keyFire) {
            return 16;
        }
        if (keyCode == keyLeftSoft) {
            return 32;
        }
        if (keyCode == keyRightSoft) {
            return 64;
        }
        if (keyCode == Canvas.KEY_STAR) {
            return 128;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 256;
        }
        if (keyCode == Canvas.KEY_NUM0) {
            return 512;
        }
        if (keyCode == Canvas.KEY_NUM1) {
            return 1024;
        }
        if (keyCode == Canvas.KEY_NUM2) {
            return 2048;
        }
        if (keyCode == Canvas.KEY_NUM3) {
            return 4096;
        }
        if (keyCode == Canvas.KEY_NUM4) {
            return 8192;
        }
        if (keyCode == Canvas.KEY_NUM5) {
            return 16384;
        }
        if (keyCode == Canvas.KEY_NUM6) {
            return 32768;
        }
        if (keyCode == Canvas.KEY_NUM7) {
            return 65536;
        }
        if (keyCode == Canvas.KEY_NUM8) {
            return 131072;
        }
        if (keyCode == Canvas.KEY_NUM9) {
            return 262144;
        }
        return 0;
    }

    public static void setKeyState(int state) {
        KeyMask.keyState = state;
    }

    public static void clearKeyState() {
        keyState = 0;
    }

    public static void releaseKey(int keyCode) {
        int bit = keyToBit(keyCode);
        // Clears only that key's bit; other held keys stay set.
        keyState &= ~bit;
    }

    // 0x800 and 0x20000 are the bits of the '2' and '8' digit keys
    public static int stepWrapped(int pos, int total) {
        if (total == 0) {
            return pos;
        }
        // Up moves back and wraps from 0 to total - 1 (total 5: 0 becomes 4); down wraps from the
        // end to 0. If both are held, both steps apply.
        if ((keyState & 4) != 0 || (keyState & 0x800) != 0) {
            if (pos <= 0) {
                pos = total - 1;
            } else {
                pos--;
            }
        }
        if ((keyState & 8) != 0 || (keyState & 0x20000) != 0) {
            if (pos >= total - 1) {
                pos = 0;
            } else {
                pos++;
            }
        }
        return pos;
    }

    /**
     * scroll is {offset within the visible window, first visible row}, updated in place and
     * returned; when everything fits, only the offset moves, with wrap.
     */
    public static int[] stepPosition(int[] scroll, int visible, int total) {
        if (visible == 0 && total == 0) {
            return scroll;
        }
        int offset = scroll[0];
        int row = scroll[1];
        if (visible == total) {
            offset = stepWrapped(offset, total);
        } else {
            if ((keyState & 4) != 0 || (keyState & 0x800) != 0) {
                if (offset <= 0) {
                    row--;
                } else {
                    offset--;
                }
            }
            if ((keyState & 8) != 0 || (keyState & 0x20000) != 0) {
                // At the window edge the window scrolls instead: visible 3, total 10, scroll {2,
                // 4} plus down gives {2, 5}.
                if (offset >= visible - 1) {
                    row++;
                } else {
                    offset++;
                }
            }
        }
        // The first row is kept within [0, total - visible], so scrolling stops at either end
        // without wrapping.
        if (row < 0) {
            row = 0;
        }
        if (row > total - visible) {
            row = total - visible;
        }
        scroll[0] = offset;
        scroll[1] = row;
        return scroll;
    }

    // 0x2000 and 0x8000 are the bits of the '4' and '6' digit keys
    public static int stepWrappedAlt(int pos, int total) {
        // Mirrors stepWrapped using left and right instead of up and down.
        if (total == 0) {
            return pos;
        }
        if ((keyState & 1) != 0 || (keyState & 0x2000) != 0) {
            if (pos <= 0) {
                pos = total - 1;
            } else {
                pos--;
            }
        }
        if ((keyState & 2) != 0 || (keyState & 0x8000) != 0) {
            if (pos >= total - 1) {
                pos = 0;
            } else {
                pos++;
            }
        }
        return pos;
    }
}
