/*
 * Builds and runs the game's levels from one shared instance. loadLevels runs once: it registers
 * one XML handler per map tag, then parses every level XML resource into a BlockSequence. Each
 * sequence is registered with LevelBuilder, followed by a fixed set of placeables wrapped in
 * FixedSpawner and VariedSpawner objects. applyLevel picks a LevelStep for the requested level and
 * resets BombController with a drag that rises with the step. It then asks LevelBuilder to build
 * using that step's height and tier range.
 */
package com.brarotra.bomb.item;

import com.bomber.ninja.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.level.BalloonPlaceable;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.level.FixedSpawner;
import com.brarotra.bomb.level.FlexPlaceable;
import com.brarotra.bomb.level.LevelBuilder;
import com.brarotra.bomb.level.Placeable;
import com.brarotra.bomb.level.SizedPlaceable;
import com.brarotra.bomb.level.VariedSpawner;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.framework.xml.LazyIntArray;
import com.brarotra.framework.xml.XmlReader;

public final class LevelManager implements EventListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LevelManager instance = new LevelManager();

    public static LevelManager getInstance() {
        return instance;
    }

    /**
     * Ordered by level; applyLevel clamps levels past the end to the last entry.
     */
    private LevelStep[] entries;
    private boolean initialized;

    private LevelManager() {
        // applyLevel reads height, minTier and maxTier from these nine entries, and both the first
        // and last values never decrease down the table.
        entries = new LevelStep[] {
                new LevelStep(64, 0, 3),
                new LevelStep(128, 0, 5),
                new LevelStep(192, 1, 7),
                new LevelStep(224, 1, 8),
                new LevelStep(256, 2, 9),
                new LevelStep(288, 2, 9),
                new LevelStep(320, 2, 10),
                new LevelStep(352, 2, 10),
                new LevelStep(400, 2, 11),
        };
    }

    public void applyLevel(int level) {
        // Levels beyond the table reuse the last step: with nine entries, level 12 uses index 8.
        int index = Math.min(level, entries.length - 1);
        BombController.instance.reset();
        // Drag rises by 0.2 per step, from 1.0 at index 0 to 2.6 at index 8.
        BombController.instance.applyDrag(index * 0.2f + 1f);

        LevelStep step = entries[index];
        LevelBuilder.instance.build(step.height, step.minTier, step.maxTier);
    }

    @Override
    public void onEvent(Event event) {
    }

    public void loadLevels() {
        // Later calls return at once, so handlers, levels and spawners reach LevelBuilder only
        // once.
        if (initialized) {
            return;
        }

        XmlReader reader = new XmlReader();

        // One handler per tag name: RootMapItem reads the ROOT attributes and the others turn
        // child Items into blocks.
        RootMapItem rootParser = new RootMapItem();
        reader.registerHandler(rootParser);
        reader.registerHandler((new BaseMapItem()));
        reader.registerHandler((new BrickMapItem()));
        reader.registerHandler((new SpringMapItem()));
        reader.registerHandler((new CircleMapItem()));
        reader.registerHandler((new PowerupMapItem()));
        reader.registerHandler((new BalloonMapItem()));

        // Every xml resource whose name starts with "level" is one predefined level.
        LazyIntArray xmls = new LazyIntArray(R.xml.class, "level");
        int[] ids = new int[xmls.getLength()];
        // Copies exactly getLength ids into a plain array before the loop.
        System.arraycopy(xmls.getValues(), 0, ids, 0, xmls.getLength());
        for (int index = 0; index < ids.length; index++) {
            int id = ids[index];
            // All handlers share MapItemParser's static map and item list, so reset must run
            // before each file or blocks from the previous level would carry over into this one.
            MapItemParser.reset();
            reader.parse(ScreenHelper.getActivity().getResources().getXml(id));
            // build packs this file's items, in parse order, into the map, which is registered as
            // one predefined level.
            LevelBuilder.instance.register(MapItemParser.build());
        }

        // The four BalloonPlaceables share this density; the same placeable objects are reused
        // across spawners, for example brick is shared by four FixedSpawners and five
        // VariedSpawners.
        int density = 6;
        BalloonPlaceable lever = new BalloonPlaceable(BlockKind.Lever, density, 8, 12, 16);
        BalloonPlaceable slip = new BalloonPlaceable(BlockKind.Slip, density, 8, 10, 16);
        BalloonPlaceable brick = new BalloonPlaceable(BlockKind.BreakBrick, density, 9, 10, 16);
        BalloonPlaceable spring = new BalloonPlaceable(BlockKind.Spring, density, 9, 10, 16);
        FlexPlaceable climb = new FlexPlaceable(BlockKind.Climb, 20, 40, 6, 15);
        FlexPlaceable balloon = new FlexPlaceable(BlockKind.Balloon, 14, 15, 10, 16);
        SizedPlaceable rollingBall = new SizedPlaceable(BlockKind.Rolling, 4, 10, 4, 18);
        SizedPlaceable poorGuy = new SizedPlaceable(BlockKind.PoorGuy, 2, 3, 10, 14);
        SizedPlaceable monster = new SizedPlaceable(BlockKind.Monster, 2, 3, 10, 11);
        // boltPower and hugeBoltPower place the same Powerup kind and differ only in their
        // numbers.
        SizedPlaceable boltPower = new SizedPlaceable(BlockKind.Powerup, 2, 3, 10, 11);
        SizedPlaceable hugeBoltPower = new SizedPlaceable(BlockKind.Powerup, 2, 3, 32, 40);

        // Each FixedSpawner wraps one placeable with two range numbers and a last value that runs
        // from 0 to 5 across these groups.
        LevelBuilder.instance.register(new FixedSpawner(spring, 40, 70, 0));
        LevelBuilder.instance.register(new FixedSpawner(rollingBall, 60, 90, 0));
        LevelBuilder.instance.register(new FixedSpawner(climb, 40, 70, 0));
        LevelBuilder.instance.register(new FixedSpawner(balloon, 40, 70, 0));

        LevelBuilder.instance.register(new FixedSpawner(slip, 40, 70, 1));
        LevelBuilder.instance.register(new FixedSpawner(poorGuy, 30, 70, 1));
        LevelBuilder.instance.register(new FixedSpawner(boltPower, 30, 70, 1));
        LevelBuilder.instance.register(new FixedSpawner(hugeBoltPower, 90, 140, 4));

        LevelBuilder.instance.register(new FixedSpawner(lever, 40, 80, 2));
        LevelBuilder.instance.register(new FixedSpawner(brick, 30, 50, 2));
        // brick is registered four times with ranges that continue one another, from 30 up to 110,
        // each with its own last value.
        LevelBuilder.instance.register(new FixedSpawner(brick, 50, 70, 3));
        LevelBuilder.instance.register(new FixedSpawner(brick, 70, 90, 4));
        LevelBuilder.instance.register(new FixedSpawner(brick, 90, 110, 5));

        // Monster gets three consecutive ranges, from 20 up to 100, with last values 3, 4 and 5.
        LevelBuilder.instance.register(new FixedSpawner(monster, 20, 40, 3));
        LevelBuilder.instance.register(new FixedSpawner(monster, 40, 70, 4));
        LevelBuilder.instance.register(new FixedSpawner(monster, 70, 100, 5));

        // Each VariedSpawner takes a pool of placeables plus four numbers; the pools narrow from
        // mixed items down to brick and monster only.
        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { spring,
                climb,
                balloon,
                rollingBall,
                poorGuy,
                boltPower, }, 1, 40, 90, 1));

        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { spring,
                balloon,
                rollingBall,
                poorGuy }, 2, 40, 90, 2));

        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { spring,
                balloon,
                rollingBall,
                poorGuy,
                boltPower,
                lever,
                slip,
                brick }, 1, 40, 90, 2));

        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { spring,
                balloon,
                rollingBall,
                poorGuy,
                boltPower,
                lever,
                slip,
                brick,
                monster }, 3, 40, 90, 3));

        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { lever, slip, brick, monster }, 2, 60, 90, 4));

        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { lever, slip, brick, monster }, 1, 60, 90, 4));

        LevelBuilder.instance.register(new VariedSpawner(new Placeable[] { brick, monster }, 2, 60, 90, 5));

        // Set only after every registration, so a call that throws before this point leaves the
        // guard false.
        initialized = true;
    }
}
