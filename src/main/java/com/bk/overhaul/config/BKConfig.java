/*
 * Defines the mod's Forge config spec for crits, crit enchantments, the stealth meter, detection,
 * mob perception and client feedback, and mirrors each setting into a public static field that
 * gameplay code reads directly. The static initializer builds SPEC once, grouping entries into
 * named sections with defaults and ranges, and keeps a private handle to each entry. bake runs on
 * a config event for this spec. It copies every handle into its field and applies the cross-field
 * limits that ranges alone cannot express. It then derives windowScale and finally calls
 * Perception.invalidate. Until the first bake, the fields hold their initializer values.
 */
package com.bk.overhaul.config;

import com.bk.overhaul.stealth.Perception;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Baked gameplay values. Every formula reads its numbers from here; they are
 * copied out of the spec once, on config load.
 */
public final class BKConfig {

    /**
     * The built spec, created once in the static block. bake checks each incoming config event
     * against this exact instance, so events for any other config leave the fields below
     * untouched.
     */
    public static final ForgeConfigSpec SPEC;

    // --- baked values ----------------------------------------------------------------------

    public static float baseCritChance = 0.05f;
    /**
     * Each spec-backed field's initializer equals its spec default, so code reading these before
     * the first bake sees the same numbers a fresh config file would produce; bake then overwrites
     * every one of them in place.
     */
    public static float baseCritDamage = 0.3f;
    public static float jumpCritShare = 0.3f;
    public static boolean critForMobs = false;
    /**
     * Level cap, limited by the spec to 1 through 10. At the default cap of 4, four steps of the
     * per-level values below sum to 0.025 crit chance and 0.05 crit damage.
     */
    public static int enchantMaxLevel = 4;
    public static float keenPerLevel = 0.00625f;
    public static float viciousPerLevel = 0.0125f;

    /**
     * Meter ceiling. bake raises it to at least tier4Enter, so with both at the default 90 the top
     * tier is entered exactly at a full meter.
     */
    public static float meterMax = 90f;
    /**
     * Each tier enters high and exits lower. With the defaults, tier 1 is entered at 45 but held
     * until the meter falls to 25, so a meter wobbling between 44 and 46 stays in one tier. At a
     * meter of 50, a player who climbed from below is in tier 1, while one who fell from tier 2 is
     * still in tier 2 until 40.
     */
    public static float tier1Enter = 45f, tier1Exit = 25f;
    public static float tier2Enter = 60f, tier2Exit = 40f;
    public static float tier3Enter = 75f, tier3Exit = 55f;
    public static float tier4Enter = 90f, tier4Exit = 70f;
    /**
     * Crit damage bonuses exist only for tiers 2 to 4; tier 1 has no entry here.
     */
    public static float tier4CritDamage = 1.5f, tier3CritDamage = 1.0f, tier2CritDamage = 0.5f;

    /**
     * Crouching gain per 4-tick window, running from gainDark at light 0 to gainBright in full
     * light. The still multiplier scales either end, so holding still in the dark at the defaults
     * gains 1.0 × 2.0 = 2.0 per window.
     */
    public static float gainDark = 1.0f;
    public static float gainBright = 0.5f;
    public static float gainStillMultiplier = 2.0f;
    /**
     * Standing drain per 4-tick window is flat plus light times per-light. At light 0 that is 0.8,
     * and at light 15 it is 0.8 + 15 × 0.1 = 2.3, close to three times as fast in full sun.
     */
    public static float standingDrainFlat = 0.8f;
    public static float standingDrainPerLight = 0.1f;
    public static boolean detectionDrains = true;
    /**
     * Because the looking drain replaces the aura drain, a watched player who also has a hostile
     * inside the aura loses 12 per window before factors, not 14.
     */
    public static float auraDrain = 2.0f;
    public static float auraLookingDrain = 12.0f;
    // How "in the open" the spot is drives the detection drains, so hiding in a cave is
    // doubly safe: fast to build the meter AND slow to have it drained.
    public static float drainFactorDark = 0.25f;
    /**
     * Worked example at the defaults and full ramp: a keen detector looking at you in full light
     * drains 12 × 1.0 × 2.0 = 24 per window. A mindless one in pitch darkness drains 12 × 0.25 ×
     * 0.5 = 1.5.
     */
    public static float drainFactorBright = 1.0f;
    // The SHARPEST detector's perception rank scales the same pressure: staring at you
    // from a guardian's gaze empties the meter fast, a zombie doesn't.
    public static float rankFactorMindless = 0.5f;
    /**
     * Ordered by perception rank 1 to 4 (mindless, humanoid, alert, keen), the same 1 to 4 range
     * that defaultPerception is held to.
     */
    public static float rankFactorHumanoid = 1.0f;
    public static float rankFactorAlert = 1.5f;
    public static float rankFactorKeen = 2.0f;
    // First observed second drains at this fraction of full; pressure sharpens to full
    // over this many seconds of CONTINUOUS observation. Breaking sight resets it.
    public static float exposureStartFraction = 0.2f;
    /**
     * Ramp length in seconds; the spec bounds it to at least 0.5. With the defaults, the
     * 24-per-window keen drain above starts at 24 × 0.2 = 4.8 and reaches its full rate only after
     * 15 unbroken seconds.
     */
    public static float exposureRampSeconds = 15f;
    /**
     * Flat penalties. At the defaults, being hit right after entering tier 4 at 90 leaves 90 − 40
     * = 50. That is below both the tier 4 exit of 70 and the tier 3 exit of 55.
     */
    public static float attackPenalty = 20f;
    public static float hitPenalty = 40f;

    /**
     * Fraction of extra damage taken while stealthed, spec range 0 to 10, 0.3 at the defaults.
     */
    public static float stealthVulnerability = 0.3f;

    /**
     * Diameters keyed by worn armour points. Below 12 points the 12-point value applies, and above
     * 24 points the 24-point value applies.
     */
    public static float auraAt12 = 3f, auraAt16 = 4f, auraAt20 = 5f, auraAt24 = 7f;
    public static float auraMovingMult = 1.5f;
    /**
     * The low-meter multiplier applies under auraLowMeterBelow. At the default of 45, that
     * threshold coincides with tier1Enter.
     */
    public static float auraLowMeterMult = 1.5f;
    public static float auraLowMeterBelow = 45f;
    /**
     * Half-height of the cylindrical aura. At the default of 2, a hostile counts if it is within 2
     * blocks above or below the player, as well as inside the diameter.
     */
    public static float auraVerticalReach = 2f;
    /**
     * Independent of aura size, so at the defaults the 9-block look check reaches well past even
     * the largest 7-block aura diameter.
     */
    public static float lookRadius = 9f;
    /**
     * Cosine threshold. 0.5 is cos 60°, and larger values narrow the cone.
     */
    public static float auraLookCone = 0.5f;

    public static boolean loseInterest = true;
    /**
     * Pursuers are only shaken off within this distance; the spec caps it at 128.
     */
    public static float loseInterestRadius = 32f;
    // Whether other players drain the meter.
    // Passive and neutral mobs never do, whatever they are aggroed at.
    public static boolean playersDrain = true;

    // --- perception (1 mindless, 2 humanoid, 3 alert, 4 keen) ---

    public static int defaultPerception = 2;
    /**
     * Raw entry strings as loaded. The spec checks only their type, and bake calls
     * Perception.invalidate after replacing this list.
     */
    public static List<? extends String> perceptionOverrides = List.of();

    /**
     * Ticks between stealth updates. bake derives windowScale from it as interval / 4.
     */
    public static int stealthTickInterval = 8;
    /** Scales every per-update rate so real-time rates are invariant under interval changes. */
    public static float windowScale = 1f;

    public static boolean hudEnabled = true;
    public static boolean heartbeatEnabled = true;
    public static boolean renderTransparency = true;
    public static boolean hideWornGear = true;
    /**
     * Body transparency range. bake raises transparencyMax to at least transparencyMin, so the
     * fade from min to max never runs backwards.
     */
    public static float transparencyMin = 0.3f;
    public static float transparencyMax = 0.9f;
    /**
     * At 20 ticks per second, the watched interval of 15 gives 80 beats per minute and the calm
     * interval of 20 gives 60.
     */
    public static int heartbeatWatchedInterval = 15;
    public static int heartbeatCalmInterval = 20;
    public static boolean lookVignette = true;
    public static boolean hideHeldItems = true;

    /**
     * Private constructor, since the class holds only static state.
     */
    private BKConfig() {}

    // --- definitions -----------------------------------------------------------------------

    private static final DoubleValue C_CRIT_CHANCE;
    /**
     * Handles into the spec. Each is assigned exactly once in the static block, as static finals
     * require, and bake reads the loaded value through get().
     */
    private static final DoubleValue C_CRIT_DAMAGE;
    private static final DoubleValue C_JUMP_SHARE;
    private static final DoubleValue C_KEEN_PER;
    private static final DoubleValue C_VICIOUS_PER;

    private static final DoubleValue C_METER_MAX;
    private static final DoubleValue C_T1_IN, C_T1_OUT, C_T2_IN, C_T2_OUT, C_T3_IN, C_T3_OUT, C_T4_IN, C_T4_OUT;
    private static final DoubleValue C_T4CD, C_T3CD, C_T2CD;

    private static final DoubleValue C_GAIN_DARK, C_GAIN_BRIGHT, C_GAIN_STILL, C_STAND_FLAT, C_STAND_PER_LIGHT;
    private static final DoubleValue C_AURA_DRAIN, C_AURA_LOOK;
    private static final DoubleValue C_DRAIN_DARK, C_DRAIN_BRIGHT;
    private static final DoubleValue C_RANK_F1, C_RANK_F2, C_RANK_F3, C_RANK_F4;
    private static final DoubleValue C_EXPOSE_START, C_EXPOSE_RAMP;
    private static final DoubleValue C_ATK_PEN, C_HIT_PEN;
    private static final DoubleValue C_VULN;

    private static final DoubleValue C_AURA_12, C_AURA_16, C_AURA_20, C_AURA_24;
    private static final DoubleValue C_AURA_MOVING, C_AURA_LOWMULT, C_AURA_LOWBELOW, C_AURA_VERT, C_LOOK_RADIUS, C_AURA_CONE;
    private static final DoubleValue C_LOSE_RADIUS;
    private static final DoubleValue C_TRANSPARENCY_MIN, C_TRANSPARENCY_MAX;

    private static final BooleanValue C_CRIT_MOBS, C_PLAYERS_DRAIN, C_LOSE_INTEREST, C_DETECT_DRAINS, C_HUD, C_HEARTBEAT, C_RENDER, C_HIDE_GEAR, C_HIDE_HELD, C_VIGNETTE;
    private static final IntValue C_ENCH_MAX, C_TICK;
    private static final IntValue C_DEFAULT_PERCEPTION;
    private static final IntValue C_HB_WATCHED, C_HB_CALM;
    /**
     * A list of strings, matching defineList, whose validator admits only String elements.
     */
    private static final ConfigValue<List<? extends String>> C_PERCEPTION_OVERRIDES;

    static {
        // The builder is local to this block. Sections open with push and close with pop. Every
        // handle above must be assigned here before build, or the class fails to compile.
        var b = new ForgeConfigSpec.Builder();

        b.comment("Critical hits. Vanilla's damage maths is otherwise left completely alone.")
                .push("crit");
        // Chance is a probability bounded to 0 through 1, while baseDamage may go up to 20.
        C_CRIT_CHANCE = b.defineInRange("baseChance", 0.05, 0.0, 1.0);
        C_CRIT_DAMAGE = b.defineInRange("baseDamage", 0.3, 0.0, 20.0);
        C_JUMP_SHARE = b.comment("Share of crit damage a jump attack collects.")
                .defineInRange("jumpShare", 0.3, 0.0, 1.0);
        C_CRIT_MOBS = b.comment("Give non-player attackers the crit attributes too.")
                .define("enableForMobs", false);
        b.pop();

        b.comment("Crit enchantments. One per armour piece; vanilla enchantments are unaffected.")
                .push("enchantments");
        // maxLevel must be at least 1, so the cap can never disable the enchantments outright.
        C_ENCH_MAX = b.defineInRange("maxLevel", 4, 1, 10);
        C_KEEN_PER = b.defineInRange("keenCritChancePerLevel", 0.00625, 0.0, 1.0);
        C_VICIOUS_PER = b.defineInRange("viciousCritDamagePerLevel", 0.0125, 0.0, 1.0);
        b.pop();

        b.comment("Stealth.").push("stealth");
        // A range alone cannot tie meterMax to tier4Enter, so bake enforces that floor after
        // loading.
        C_METER_MAX = b.comment("Must be at least tiers.tier4Enter or tier 4 is unreachable.")
                .defineInRange("meterMax", 90.0, 1.0, 1000.0);

        b.comment(
                "The ladder. Each tier is entered at its entry point and held until its exit,",
                "so the bands overlap on purpose and the tier does not flicker on a boundary."
        ).push("tiers");
        // Entry and exit are ranged independently, each 0 to 1000. bake enforces exit below entry
        // and the meterMax floor, while the order between tiers is used as configured.
        C_T1_IN = b.defineInRange("tier1Enter", 45.0, 0, 1000.0);
        C_T1_OUT = b.defineInRange("tier1Exit", 25.0, 0, 1000.0);
        C_T2_IN = b.defineInRange("tier2Enter", 60.0, 0, 1000.0);
        C_T2_OUT = b.defineInRange("tier2Exit", 40.0, 0, 1000.0);
        C_T3_IN = b.defineInRange("tier3Enter", 75.0, 0, 1000.0);
        C_T3_OUT = b.defineInRange("tier3Exit", 55.0, 0, 1000.0);
        C_T4_IN = b.defineInRange("tier4Enter", 90.0, 0, 1000.0);
        C_T4_OUT = b.defineInRange("tier4Exit", 70.0, 0, 1000.0);
        C_T4CD = b.defineInRange("tier4CritDamage", 1.5, 0, 20.0);
        C_T3CD = b.defineInRange("tier3CritDamage", 1.0, 0, 20.0);
        C_T2CD = b.defineInRange("tier2CritDamage", 0.5, 0, 20.0);
        b.pop();

        // Every rate in this section is expressed per 4-tick window. windowScale converts them
        // when stealthTickInterval is set to something else.
        b.comment("Gain and drain, per 4 ticks.").push("rates");
        C_GAIN_DARK = b.comment(
                "Crouching gain, interpolated between these two by light level. At the",
                "defaults a full meter takes about 28 seconds in pitch darkness and about",
                "57 in full daylight \u2014 the requested 2x apart, deliberately slow in both.",
                "Slow enough that the mob drains below are felt rather than drowned out."
        ).defineInRange("gainDark", 1.0, 0, 100.0);
        C_GAIN_BRIGHT = b.defineInRange("gainBright", 0.5, 0, 100.0);
        // With a lower bound of 1, holding still can never reduce the crouching gain.
        C_GAIN_STILL = b.comment(
                "Multiplier on the crouching gain while holding completely still.",
                "Sneak-walking gets the base rate; parking in a shadow gets this."
        ).defineInRange("stillMultiplier", 2.0, 1.0, 10.0);
        C_STAND_FLAT = b.comment(
                "Standing drain is standingDrainFlat + lightLevel * standingDrainPerLight,",
                "mirroring the crouching gain. At the defaults a full meter takes about 25",
                "seconds to bleed out standing in pitch darkness and about 9 in full sun \u2014",
                "slower in the dark, faster in the light, never instant either way."
        ).defineInRange("standingDrainFlat", 0.8, 0, 1000.0);
        C_STAND_PER_LIGHT = b.defineInRange("standingDrainPerLight", 0.1, 0, 100.0);
        C_DETECT_DRAINS = b.comment(
                "The enemy-pressure model: while a hostile is inside the aura or looking",
                "at you, the meter cannot climb, and it drains at the rates below. Off:",
                "enemies affect the meter in no way (they still detect you per tier), and",
                "the per-window enemy scan is skipped outright."
        ).define("detectionDrains", true);
        C_AURA_DRAIN = b.comment("At least one hostile inside the aura.")
                .defineInRange("auraDrain", 2.0, 0, 1000.0);
        C_AURA_LOOK = b.comment(
                "At least one hostile facing you within lookRadius.",
                "Replaces auraDrain rather than stacking with it."
        ).defineInRange("auraLookingDrain", 12.0, 0, 1000.0);
        // At the defaults, both detection drains run at full rate in light 15 and at a quarter of
        // it in light 0.
        C_DRAIN_DARK = b.comment(
                "Both detection drains above are multiplied by how exposed your spot is,",
                "interpolated from drainFactorDark at light 0 to drainFactorBright at 15.",
                "Standing in the dark does not just help you build the meter, it also slows",
                "how fast being watched takes it away."
        ).defineInRange("drainFactorDark", 0.25, 0, 10.0);
        C_DRAIN_BRIGHT = b.defineInRange("drainFactorBright", 1.0, 0, 10.0);
        C_RANK_F1 = b.comment(
                "And by the sharpest detector's perception rank, so a shambling zombie",
                "exposes you slowly while a guardian's gaze strips the meter fast.",
                "Only the strongest single detector counts, never a sum."
        ).defineInRange("rankFactorMindless", 0.5, 0, 10.0);
        C_RANK_F2 = b.defineInRange("rankFactorHumanoid", 1.0, 0, 10.0);
        C_RANK_F3 = b.defineInRange("rankFactorAlert", 1.5, 0, 10.0);
        C_RANK_F4 = b.comment("Also used for non-visual sensers such as the Warden.")
                .defineInRange("rankFactorKeen", 2.0, 0, 10.0);
        C_EXPOSE_START = b.comment(
                "Detection drains ramp: on first being noticed they run at this fraction",
                "of their rate, sharpening to full over exposureRampSeconds of CONTINUOUS",
                "pressure. Breaking observation resets the ramp to the gentle start."
        ).defineInRange("exposureStartFraction", 0.2, 0, 1.0);
        // The 0.5-second lower bound keeps the ramp length from reaching zero.
        C_EXPOSE_RAMP = b.defineInRange("exposureRampSeconds", 15.0, 0.5, 300.0);
        C_ATK_PEN = b.comment("Flat, on landing a hit \u2014 not on swinging. Blocked hits count.")
                .defineInRange("attackPenalty", 20.0, 0, 1000.0);
        C_HIT_PEN = b.comment("Flat, on being hit.").defineInRange("hitPenalty", 40.0, 0, 1000.0);
        b.pop();

        // Defined in the stealth section after the rates section is popped, so it sits beside
        // meterMax rather than among the rates.
        C_VULN = b.comment("Extra damage taken while stealthed. The only thing this mod does to",
                "incoming damage.")
                .defineInRange("vulnerability", 0.3, 0, 10.0);

        b.comment("Detection. The aura is cylindrical and centred on the player.").push("detection");
        C_AURA_12 = b.comment("Aura diameter at 12 / 16 / 20 / 24 points of worn armour.",
                "Interpolated between, clamped outside.")
                .defineInRange("diameterAt12", 3.0, 0, 128.0);
        C_AURA_16 = b.defineInRange("diameterAt16", 4.0, 0, 128.0);
        C_AURA_20 = b.defineInRange("diameterAt20", 5.0, 0, 128.0);
        C_AURA_24 = b.defineInRange("diameterAt24", 7.0, 0, 128.0);
        C_AURA_MOVING = b.defineInRange("movingMultiplier", 1.5, 0, 16.0);
        C_AURA_LOWMULT = b.defineInRange("lowMeterMultiplier", 1.5, 0, 16.0);
        C_AURA_LOWBELOW = b.defineInRange("lowMeterBelow", 45.0, 0, 1000.0);
        C_AURA_VERT = b.comment("Vertical reach above and below the player.")
                .defineInRange("verticalReach", 2.0, 0, 64.0);
        C_LOOK_RADIUS = b.comment("Radius for the 'facing you' drain, independent of the aura.")
                .defineInRange("lookRadius", 9.0, 0, 128.0);
        // The allowed range of −1 to 1 is the full range of a cosine.
        C_AURA_CONE = b.comment(
                "Cosine of the half-angle counting as 'looking at you'.",
                "0.5 = a 60 degree cone. Higher is narrower."
        ).defineInRange("lookCone", 0.5, -1.0, 1.0);
        C_PLAYERS_DRAIN = b.comment(
                "Passive and neutral mobs never drain the meter.",
                "This controls whether other players do."
        ).define("playersDrain", true);
        C_LOSE_INTEREST = b.comment(
                "A mob already chasing you gives up once your tier blinds it. Without",
                "this, stealth only prevents acquisition \u2014 a pursuer would hold its",
                "target forever, because vanilla goals never re-check visibility."
        ).define("loseInterest", true);
        C_LOSE_RADIUS = b.comment("How far out pursuers are shaken off.")
                .defineInRange("loseInterestRadius", 32.0, 0, 128.0);
        b.pop();

        b.comment(
                "How sharp each mob's eyes are. A mob is blinded once your tier reaches its rank.",
                "  1 = mindless   2 = humanoid   3 = alert   4 = keen",
                "Prefer the #bkoverhaul:perception/* entity tags for modpack-wide setup; these",
                "overrides are for one-off tweaks and win over everything."
        ).push("perception");
        C_DEFAULT_PERCEPTION = b.comment(
                "Rank for EVERY mob from another mod (unless a tag or override re-ranks",
                "it), and for any vanilla mob the heuristic does not recognise. At 2,",
                "stealth tier 2 hides you from all modded mobs."
        ).defineInRange("defaultRank", 2, 1, 4);
        // Only the element type is validated here; the modid:mob=rank form is not parsed at load,
        // so a malformed entry still loads.
        C_PERCEPTION_OVERRIDES = b.comment(
                "Entries of the form \"modid:mob=rank\". Use \"=none\" for a mob that must",
                "never be blinded, such as one that hunts by sound.",
                "Example: [\"minecraft:blaze=4\", \"minecraft:warden=none\"]"
        ).defineList("overrides", List.of(),
                o -> o instanceof String);
        b.pop();

        b.push("implementation");
        // The default of 8 is twice the 4-tick window the rates assume, so bake sets windowScale
        // to 2.
        C_TICK = b.comment(
                "Ticks between stealth updates. The rates above assume 4 and are",
                "rescaled if this changes."
        ).defineInRange("stealthTickInterval", 8, 1, 20);
        b.pop();

        b.comment("Client feedback.").push("client");
        C_HUD = b.define("hudMeter", true);
        C_HEARTBEAT = b.define("heartbeatCue", true);
        C_RENDER = b.define("renderTransparency", true);
        C_HIDE_GEAR = b.comment(
                "Hide ALL worn gear while stealthed \u2014 armour, elytra, cape, worn heads,",
                "shoulder parrots, stuck arrows, and any layer another mod registers,",
                "curio renders included. Hidden rather than faded: gear fading breaks",
                "under shaders (darkening, dot-dissolve), invisible is the reliable look."
        ).define("hideWornGear", true);
        C_TRANSPARENCY_MIN = b.comment(
                "How see-through the body is on entering tier 1, and at the very top of",
                "tier 4. Interpolated between, so the fade tracks the tier ladder rather",
                "than raw meter and never passes the maximum."
        ).defineInRange("transparencyMin", 0.3, 0, 1.0);
        C_TRANSPARENCY_MAX = b.defineInRange("transparencyMax", 0.9, 0, 1.0);
        C_HB_WATCHED = b.comment(
                "Ticks between heartbeats while a detector is watching you. 20 ticks is a",
                "second, so 15 is about 80 bpm \u2014 tense without being a panic attack."
        ).defineInRange("heartbeatWatchedInterval", 15, 2, 200);
        C_HB_CALM = b.comment(
                "Ticks between heartbeats while unobserved. Three more per stealth tier,",
                "so the deeper you are hidden the calmer it beats."
        ).defineInRange("heartbeatCalmInterval", 20, 2, 200);
        C_VIGNETTE = b.comment(
                "Red screen-edge vignette while a detector is looking at you, growing",
                "with the exposure ramp."
        ).define("lookVignette", true);
        C_HIDE_HELD = b.comment(
                "Hide a stealthed player's held items outright. Hidden rather than faded",
                "because Embeddium rewrites the item-quad path the fade would need; the",
                "weapon reading as stowed while hiding is the reliable version."
        ).define("hideHeldItems", true);
        b.pop();

        SPEC = b.build();
    }

    public static void bake(ModConfigEvent event) {
        // Config events arrive for any mod config. Comparing spec identity keeps other configs'
        // loads from overwriting these fields.
        if (event.getConfig().getSpec() != SPEC) return;

        baseCritChance = C_CRIT_CHANCE.get().floatValue();
        baseCritDamage = C_CRIT_DAMAGE.get().floatValue();
        jumpCritShare = C_JUMP_SHARE.get().floatValue();
        critForMobs = C_CRIT_MOBS.get();
        enchantMaxLevel = C_ENCH_MAX.get();
        keenPerLevel = C_KEEN_PER.get().floatValue();
        viciousPerLevel = C_VICIOUS_PER.get().floatValue();

        tier1Enter = C_T1_IN.get().floatValue();
        tier1Exit = C_T1_OUT.get().floatValue();
        tier2Enter = C_T2_IN.get().floatValue();
        tier2Exit = C_T2_OUT.get().floatValue();
        tier3Enter = C_T3_IN.get().floatValue();
        tier3Exit = C_T3_OUT.get().floatValue();
        tier4Enter = C_T4_IN.get().floatValue();
        tier4Exit = C_T4_OUT.get().floatValue();
        // A tier that cannot be held is one that flickers, so clamp the exits below
        // their entries rather than trusting the user to have got that right.
        tier1Exit = Math.min(tier1Exit, tier1Enter - 0.01f);
        tier2Exit = Math.min(tier2Exit, tier2Enter - 0.01f);
        tier3Exit = Math.min(tier3Exit, tier3Enter - 0.01f);
        tier4Exit = Math.min(tier4Exit, tier4Enter - 0.01f);
        tier4CritDamage = C_T4CD.get().floatValue();
        tier3CritDamage = C_T3CD.get().floatValue();
        tier2CritDamage = C_T2CD.get().floatValue();
        // This runs after tier4Enter has been baked, so it compares against the new entry point.
        // For example, meterMax 80 with tier4Enter 90 becomes 90.
        meterMax = Math.max(C_METER_MAX.get().floatValue(), tier4Enter);

        gainDark = C_GAIN_DARK.get().floatValue();
        gainBright = C_GAIN_BRIGHT.get().floatValue();
        gainStillMultiplier = C_GAIN_STILL.get().floatValue();
        standingDrainFlat = C_STAND_FLAT.get().floatValue();
        standingDrainPerLight = C_STAND_PER_LIGHT.get().floatValue();
        detectionDrains = C_DETECT_DRAINS.get();
        auraDrain = C_AURA_DRAIN.get().floatValue();
        auraLookingDrain = C_AURA_LOOK.get().floatValue();
        drainFactorDark = C_DRAIN_DARK.get().floatValue();
        drainFactorBright = C_DRAIN_BRIGHT.get().floatValue();
        rankFactorMindless = C_RANK_F1.get().floatValue();
        rankFactorHumanoid = C_RANK_F2.get().floatValue();
        rankFactorAlert = C_RANK_F3.get().floatValue();
        rankFactorKeen = C_RANK_F4.get().floatValue();
        exposureStartFraction = C_EXPOSE_START.get().floatValue();
        exposureRampSeconds = C_EXPOSE_RAMP.get().floatValue();
        attackPenalty = C_ATK_PEN.get().floatValue();
        hitPenalty = C_HIT_PEN.get().floatValue();

        stealthVulnerability = C_VULN.get().floatValue();

        auraAt12 = C_AURA_12.get().floatValue();
        auraAt16 = C_AURA_16.get().floatValue();
        auraAt20 = C_AURA_20.get().floatValue();
        auraAt24 = C_AURA_24.get().floatValue();
        auraMovingMult = C_AURA_MOVING.get().floatValue();
        auraLowMeterMult = C_AURA_LOWMULT.get().floatValue();
        auraLowMeterBelow = C_AURA_LOWBELOW.get().floatValue();
        auraVerticalReach = C_AURA_VERT.get().floatValue();
        lookRadius = C_LOOK_RADIUS.get().floatValue();
        auraLookCone = C_AURA_CONE.get().floatValue();
        playersDrain = C_PLAYERS_DRAIN.get();
        loseInterest = C_LOSE_INTEREST.get();
        loseInterestRadius = C_LOSE_RADIUS.get().floatValue();

        defaultPerception = C_DEFAULT_PERCEPTION.get();
        perceptionOverrides = C_PERCEPTION_OVERRIDES.get();

        stealthTickInterval = C_TICK.get();
        hudEnabled = C_HUD.get();
        heartbeatEnabled = C_HEARTBEAT.get();
        heartbeatWatchedInterval = C_HB_WATCHED.get();
        heartbeatCalmInterval = C_HB_CALM.get();
        renderTransparency = C_RENDER.get();
        transparencyMin = C_TRANSPARENCY_MIN.get().floatValue();
        // For example, transparencyMin 0.6 with transparencyMax 0.4 makes the maximum 0.6, leaving
        // a flat fade rather than an inverted one.
        transparencyMax = Math.max(C_TRANSPARENCY_MAX.get().floatValue(), transparencyMin);
        hideWornGear = C_HIDE_GEAR.get();
        hideHeldItems = C_HIDE_HELD.get();
        lookVignette = C_VIGNETTE.get();

        // Computed only after stealthTickInterval has been read. An interval of 8 gives 2.0, 1
        // gives 0.25 and 20 gives 5.0, so a rate of 1.0 per 4 ticks becomes 2.0 for each 8-tick
        // update.
        windowScale = stealthTickInterval / 4f;

        // Called last, once defaultPerception, perceptionOverrides and every other field already
        // hold their new values.
        Perception.invalidate();
    }
}
