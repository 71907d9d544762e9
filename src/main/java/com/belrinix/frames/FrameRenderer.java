/*
 * Draws composite sprites built from groups of parts, each part an image from one of 37 numbered
 * banks, scaled and offset from (x, y) around one shared origin point. Groups are parsed from the
 * index entries of one BinFile, and the group number also fixes a type (group / 10 + 1) whose bank
 * type - 1 holds the pieces the lookup tables adjust. With a face image, drawFrame insets the face
 * at a table position and resolveOverlap hides or swaps pieces of that bank; without one, an extra
 * piece from that bank may be drawn. Banks are cached statically, filled lazily by getBin and
 * emptied by clearBins.
 */
package com.belrinix.frames;

import app.game.Resources;
import app.game.GameMain;
import app.game.NumberRenderer;
import com.belrinix.bin.BinFile;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

import java.util.ArrayList;

public class FrameRenderer {
    /**
     * Bank index i maps to the name at position i, giving banks 0 through 36; getBin treats any
     * bank outside this range as absent.
     */
    private static String[] binNames = new String[]{"f00", "f01", "f02", "f03", "f04", "f05", "f06", "f07", "f08", "f09", "f10", "f11", "f12", "f13",
            "f14", "f15", "f16", "f17", "f18", "f19", "f20", "f21", "f22", "f23", "f24", "f25", "f26", "f27", "f28", "f29", "f30", "f31",
            "f32", "f33", "f34", "f35", "f36"};
    /**
     * Cache of loaded banks, indexed like binNames and shared by all instances; a slot stays null
     * until getBin first loads it and returns to null after clearBins.
     */
    private static BinFile[] bins;
    /**
     * One group per index entry of the BinFile passed to the constructor, kept in entry order, so
     * the group argument of drawFrame is that entry's index.
     */
    private ArrayList<FrameGroup> groups = new ArrayList();
    /**
     * Source of the face images; it must be set through setPack before drawFrame is called with a
     * positive faceId, because that path reads pack.faceImages directly.
     */
    private GameMain pack;
    /**
     * Replaces the static cache with a fresh empty array, so every bank is loaded again on first
     * use after construction. Every group is parsed from the same shared data array, starting at
     * the offset the file's index stores for that entry.
     */
    public FrameRenderer(BinFile file) {
        bins = new BinFile[binNames.length];
        int count = file.getCount();
        for (int i = 0; i < count; i++) {
            groups.add(new FrameGroup(file.getData(), file.getIndexValue(i)));
        }
    }

    public void setPack(GameMain pack) {
        this.pack = pack;
    }

    /**
     * The group argument must lie between 0 and count() - 1. Each draw call passes the shared
     * (originX, originY) minus the point (drawX - w / 2, drawY - h), where w and h are that
     * piece's scaled size, so every piece receives the same origin expressed relative to its own
     * position.
     */
    public void drawFrame(NumberRenderer numRender, int group, float x, float y, float scale, float originX, float originY, int alpha, int faceId, boolean grayScaleEnabled, boolean drawOuter) {
        int count = groups.get(group).parts.size();
        // Groups come in blocks of ten per type: groups 0 to 9 are type 1, and group 27 gives type
        // 3. The pieces the lookup tables act on live in bank type - 1, so bank 2 for group 27.
        int type = group / 10 + 1;
        // Two copies of image 0x64 flank the group at 63 scaled units either side of x and at y
        // minus 23 scaled units. The left copy differs only in passing 40 and true where the right
        // copy passes 36 and false.
        if (drawOuter) {
            Image image = Resources.image3.getImage(0x64);
            {
                float ssx = x + 63 * scale;
                float ssy = y - 23 * scale;
                numRender.drawImageRotation(image, ssx, ssy, image.getWidth() * scale, image.getHeight() * scale,
                        originX - (ssx - image.getWidth() / 2 * scale), originY - (ssy - image.getHeight() * scale),
                        alpha, 36, false, false);
            }

            {
                float ssx = x - 63 * scale;
                float ssy = y - 23 * scale;
                numRender.drawImageRotation(image, ssx, ssy, image.getWidth() * scale, image.getHeight() * scale,
                        originX - (ssx - image.getWidth() / 2 * scale), originY - (ssy - image.getHeight() * scale),
                        alpha, 40, true, false);
            }
        }

        // Stays null when faceId is 0 or less; faceId 1 reads faceImages[0]. A null entry in
        // faceImages also leaves it null, which sends every part down the no-face branch below.
        Image face = null;

        if (faceId > 0) {
            face = pack.faceImages[faceId - 1];
        }
        for (int i = 0; i < count; i++) {
            FramePart part = groups.get(group).parts.get(i);
            int bank = part.getBank();
            int frame = part.getFrame();
            boolean flipX = part.isFlipX();
            boolean flipY = part.isFlipY();

            // Face path: parts from bank 36 are dropped entirely and never drawn.
            if (faceId > 0 && face != null) {
                if (bank == 36) {
                    continue;
                }
                // The face is drawn once for each matching part, at 0.85 of its scaled size,
                // placed by the type's table offsets instead of the part's stored offsets. For
                // example, type 14 gives fsx = 10 * scale and fsy = (1 + 107) * scale, drawn at y
                // - fsy. The begin and end calls bracket only this inset draw.
                if (bank == type - 1 && frame == getSubIndex(type)) {
                    float fsx = getOffsetX(type) *scale ;
                    float fsy = (getOffsetY(type) + 107 )* scale;
                    numRender.begin();
                    numRender.drawImageRotationInset(face, x + fsx, y-fsy,
                            face.getWidth() * scale *0.85f, face.getHeight() * scale*0.85f,
                            originX - (fsx+x - face.getWidth() / 2 * scale*0.85f),originY - (y-fsy- face.getHeight() * scale*0.85f),
                            alpha, 33, false, false);
                    numRender.end();
                }

                // resolveOverlap uses 0 to mean keep, so the original frame is saved first and
                // restored in the else branch. For type 1, bank 0: frame 2 becomes 5, frame 3
                // returns -1 and is skipped, and frame 4 returns 0 and stays 4.
                int frame0 = frame;
                frame = resolveOverlap(type, bank, frame);
                if (frame == -1) {
                    continue;
                }

                // A replacement frame is always drawn unflipped, whatever flags the part stored.
                if (frame != 0) {
                    flipX = false;
                    flipY = false;
                } else {
                    frame = frame0;
                }
            } else if (bank == type - 1 && frame == getSubIndex(type) && type != 30) {
                Image face0;
                if (grayScaleEnabled) {
                    face0 = getBin(bank).getTintedImage(getFrameIndex(type), 0);
                } else {
                    face0 = getBin(bank).getImage(getFrameIndex(type));
                }

                float fsx = x + part.getOffsetX() * scale;
                float fsy = y + part.getOffsetY() * scale;
                numRender.drawImageRotation(face0, fsx, fsy,
                        face0.getWidth() * scale, face0.getHeight() * scale,
                        originX - (fsx - face0.getWidth() / 2 * scale), originY - (fsy - face0.getHeight() * scale),
                        alpha, 33, flipY, flipX);
            }
            // Every part that was not skipped reaches here, with its frame either unchanged or
            // replaced by resolveOverlap. getBin returns null for banks outside 0 to 36, so every
            // part's bank must lie in that range. Grayscale uses getTintedImage with a second
            // argument of 0.
            Image face0;
            if (grayScaleEnabled) {
                face0 = getBin(bank).getTintedImage(frame, 0);
            } else {
                face0 = getBin(bank).getImage(frame);
            }
            float fsx = x + part.getOffsetX() * scale;
            float fsy = y + part.getOffsetY() * scale;
            // The flip flags are passed in the order flipY then flipX, the same order as the extra
            // piece drawn above.
            numRender.drawImageRotation(face0, fsx, fsy,
                    face0.getWidth() * scale, face0.getHeight() * scale,
                    originX - (fsx - face0.getWidth() / 2 * scale), originY - (fsy - face0.getHeight() * scale),
                    alpha, 33, flipY, flipX);
        }
    }

    /**
     * Keyed by type even though the parameter is named frame. Unlisted types give 5; for example
     * type 3 gives 2 and type 1 gives 5. drawFrame multiplies the result by scale for the face's
     * horizontal offset.
     */
    private int getOffsetX(int frame) {
        int result = 5;
        switch (frame) {
            case 3: {
                result = 2;
                break;
            }
            case 5: {
                result = -3;
                break;
            }
            case 8: {
                result = 6;
                break;
            }
            case 9: {
                result = 7;
                break;
            }
            case 14: {
                result = 10;
                break;
            }
            case 15: {
                result = 6;
                break;
            }
            case 16: {
                result = -2;
                break;
            }
            case 18: {
                result = 6;
                break;
            }
            case 19: {
                result = 7;
                break;
            }
            case 31: {
                result = 2;
                break;
            }
            case 20: {
                result = 8;
                break;
            }
            case 25: {
                result = -3;
                break;
            }
            case 35: {
                result = 1;
                break;
            }
            case 36: {
                result = -3;
                break;
            }
        }
        return result;
    }

    /**
     * The initial -3 is always overwritten: unlisted types fall to the default 0, and only types
     * 10, 13 and 16 (-3), 14 and 28 (1) and 19 (-2) differ. The caller adds 107 before scaling, so
     * type 19 gives (-2 + 107) * scale = 105 * scale.
     */
    private int getOffsetY(int frame) {
        int result = -3;
        switch (frame) {
            case 10: {
                result = -3;
                break;
            }
            case 13: {
                result = -3;
                break;
            }
            case 16: {
                result = -3;
                break;
            }
            case 14: {
                result = 1;
                break;
            }
            case 19: {
                result = -2;
                break;
            }
            case 28: {
                result = 1;
                break;
            }
            default: {
                result = 0;
                break;
            }
        }
        return result;
    }

    /**
     * Called with the type despite the parameter name. Every type from 1 to 36 has its own case,
     * so the initial 6 never survives and anything else gives 0. Type 30 gives -1, which drawFrame
     * keeps from being used as a frame.
     */
    private int getFrameIndex(int faceId) {
        int result = 6;
        switch (faceId) {
            case 6: {
                result = 7;
                break;
            }
            case 2: {
                result = 6;
                break;
            }
            case 1: {
                result = 6;
                break;
            }
            case 5: {
                result = 6;
                break;
            }
            case 4: {
                result = 9;
                break;
            }
            case 7: {
                result = 7;
                break;
            }
            case 3: {
                result = 6;
                break;
            }
            case 8: {
                result = 8;
                break;
            }
            case 9: {
                result = 6;
                break;
            }
            case 12: {
                result = 8;
                break;
            }
            case 10: {
                result = 6;
                break;
            }
            case 14: {
                result = 6;
                break;
            }
            case 11: {
                result = 6;
                break;
            }
            case 18: {
                result = 6;
                break;
            }
            case 13: {
                result = 8;
                break;
            }
            case 20: {
                result = 6;
                break;
            }
            case 15: {
                result = 8;
                break;
            }
            case 17: {
                result = 7;
                break;
            }
            case 19: {
                result = 7;
                break;
            }
            case 16: {
                result = 4;
                break;
            }
            case 24: {
                result = 6;
                break;
            }
            case 23: {
                result = 7;
                break;
            }
            case 25: {
                result = 7;
                break;
            }
            case 21: {
                result = 8;
                break;
            }
            case 29: {
                result = 7;
                break;
            }
            case 30: {
                result = -1;
                break;
            }
            case 33: {
                result = 4;
                break;
            }
            case 31: {
                result = 8;
                break;
            }
            case 34: {
                result = 7;
                break;
            }
            case 27: {
                result = 8;
                break;
            }
            case 26: {
                result = 5;
                break;
            }
            case 28: {
                result = 4;
                break;
            }
            case 32: {
                result = 8;
                break;
            }
            case 36: {
                result = 4;
                break;
            }
            case 35: {
                result = 5;
                break;
            }
            case 22: {
                result = 9;
                break;
            }
            default: {
                result = 0;
                break;
            }
        }
        return result;
    }

    /**
     * Frame of bank type - 1 that marks the part where the face or the extra piece goes. The
     * initial 2 is always overwritten: types 6 and 7 give 2, type 10 gives 3, types 12, 13 and 30
     * give 4, type 19 gives 5, and all others give 0.
     */
    private int getSubIndex(int faceId) {
        int result = 2;
        switch (faceId) {
            case 12: {
                result = 4;
                break;
            }
            case 19: {
                result = 5;
                break;
            }
            case 10: {
                result = 3;
                break;
            }
            case 30: {
                result = 4;
                break;
            }
            case 6:
            case 7: {
                result = 2;
                break;
            }
            case 13: {
                result = 4;
                break;
            }
            default: {
                result = 0;
                break;
            }
        }
        return result;
    }

    // -1 skips the part, 0 keeps its frame, any other value replaces the frame
    private int resolveOverlap(int type, int bank, int frame) {
        int result = 0;
        if (bank == type - 1) {
            result = 5;
            switch (type) {
                case 1: {
                    if (frame == 2) {
                        break;
                    } else if (frame == 0 || frame == 4 || frame == 5) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                // Frame 6 is replaced by 5, frames 0, 4 and 7 are kept, and all other frames are
                // skipped; for example type 4 with frame 6 returns 5.
                case 2:
                case 3:
                case 4:
                case 5:
                case 9:
                case 11:
                case 14: {
                    if (frame == 6) {
                        break;
                    } else if (frame == 0 || frame == 4 || frame == 7) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 6:
                case 7: {
                    if (frame == 2 || frame == 5 || frame == 6) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 8: {
                    if (frame == 0 || frame == 6 || frame == 4) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                // Deny-list form, also used by types 12, 19, 22 to 25 and 30: only the listed
                // frames are hidden, and every other frame is kept as stored.
                case 10: {
                    if (frame == 1 || frame == 2) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 12: {
                    if (frame == 1 || frame == 3) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 13: {
                    if (frame == 4 || frame == 6 || frame == 7) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 15: {
                    if (frame == 0 || frame == 4 || frame == 5 || frame == 6) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 19: {
                    if (frame == 1 || frame == 2) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 16: {
                    if (frame == 0 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 17: {
                    if (frame == 0 || frame == 5 || frame == 4 || frame == 6) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 18: {
                    if (frame == 0 || frame == 4 || frame == 5) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 20: {
                    if (frame == 0 || frame == 5 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 21: {
                    if (frame == 0 || frame == 4 || frame == 5 || frame == 6 || frame == 7) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 23: {
                    if (frame == 1 || frame == 2 || frame == 3) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 22: {
                    if (frame == 1 || frame == 2 || frame == 3 || frame == 4 || frame == 5) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 28: {
                    if (frame == 0 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 29: {
                    if (frame == 0 || frame == 6 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 30: {
                    if (frame == 1 || frame == 2) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 25: {
                    if (frame == 1 || frame == 2 || frame == 3) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 24: {
                    if (frame == 2 || frame == 3 || frame == 4) {
                        result = -1;
                        break;
                    } else {
                        result = 0;
                        break;
                    }
                }
                case 33: {
                    if (frame == 0 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 31:
                case 32: {
                    if (frame == 0 || frame == 3 || frame == 4 || frame == 7) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 26: {
                    if (frame == 0 || frame == 4 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 34: {
                    if (frame == 0 || frame == 4 || frame == 5) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 27: {
                    if (frame == 0 || frame == 6 || frame == 4) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 35: {
                    if (frame == 0 || frame == 3 || frame == 4) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                case 36: {
                    if (frame == 0 || frame == 3) {
                        result = 0;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
                }
                // Every type from 1 to 36 has its own case, so only larger types land here, and
                // all their parts are kept.
                default:
                    result = 0;
                    break;
            }
        }
        return result;
    }

    /**
     * Number of parsed groups; valid group arguments to drawFrame run from 0 to this value minus
     * 1.
     */
    public int count() {
        return groups.size();
    }

    /**
     * Loads a bank by name on its first request and serves the cached BinFile after that; banks
     * outside 0 to 36 return null without touching the cache. A renderer must have been
     * constructed first, because bins is only allocated in the constructor.
     */
    public static BinFile getBin(int bank) {
        BinFile bin;
        if (bank >= 0 && bank <= binNames.length - 1) {
            if (bins[bank] == null) {
                bins[bank] = BinFile.load(binNames[bank]);
            }

            bin = bins[bank];
        } else {
            bin = null;
        }

        return bin;
    }

    /**
     * Unloads every cached bank with unload(true) and clears its slot, so the next getBin call
     * loads it again. The array itself is kept, and nothing happens before the first renderer
     * allocates it.
     */
    public static void clearBins() {
        Gdx.app.log("Frames", "clearBins.............");
        if (bins != null) {
            for (int i = 0; i < bins.length; i++) {
                if (bins[i] != null) {
                    bins[i].unload(true);
                    bins[i] = null;
                }
            }
        }
    }

}
