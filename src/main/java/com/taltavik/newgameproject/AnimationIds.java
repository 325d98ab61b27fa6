/*
 * Besides the event and animation ids, the closing sections give callers sound and animation ids,
 * some as Integer and some as int. Several sound fields hold the very Integer object of an event
 * field rather than a new one. An initializer can only read fields declared above it, which is why
 * each alias sits below its source. Many animation fields hash the same text, animStand through
 * animStand29 for example, so one int value can stand for many fields and cannot be traced back to
 * a single name. If computeHash throws during initialization, ExceptionInInitializerError is
 * thrown and later reads of any field fail with NoClassDefFoundError.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.PlatformService;

/**
 * Holds shared numeric ids. The event ids are boxed Integer objects. The animation ids are ints
 * produced by PlatformService.computeHash from text names when the class is initialized. The first
 * read of any field runs every initializer below, in textual order.
 */
public final class AnimationIds {
    /**
     * 65536 is 2^16, so dividing a raw value by this number rescales it by 16 bits. For example,
     * 98304 / 65536 = 1.5 and 65536 / 65536 = 1. The field is a non-final static, so any code can
     * reassign it, and every later reader sees the new value.
     */
    public static float fixedPointOne = 65536;
    
    /**
     * Each id is built with new Integer, so each field is a separate object. Compare these with
     * equals() or after unboxing, not with ==. Two fields holding the same number are equal by
     * equals() but not by ==.
     */
    public static final Integer eventId501 = new Integer(501);
    /**
     * Declared between 501 and 502, yet it is still its own new Integer holding 516. Moving it
     * anywhere in the event block changes neither the value nor the identity of any field.
     */
    public static final Integer eventId516 = new Integer(516);

    /**
     * No field holds 506 or 512. The values run 502 to 505, then 507 to 511, then 513 to 519, with
     * 516 declared above.
     */
    public static final Integer eventId502 = new Integer(502);
    /**
     * soundDeath, further down, is assigned this same object, so soundDeath == eventId503 is true,
     * which would not hold for a fresh new Integer(503).
     */
    public static final Integer eventId503 = new Integer(503);
    public static final Integer eventId504 = new Integer(504);
    public static final Integer eventId505 = new Integer(505);
    public static final Integer eventId507 = new Integer(507);
    /**
     * SOUND_ABILITY is assigned this object itself, so changing 508 here changes SOUND_ABILITY's
     * value too.
     */
    public static final Integer eventId508 = new Integer(508);
    /**
     * soundLaunch is assigned this object, so the launch sound id is 509 rather than a hash.
     */
    public static final Integer eventId509 = new Integer(509);
    public static final Integer eventId510 = new Integer(510);
    public static final Integer eventId511 = new Integer(511);
    /**
     * 513 starts the run after the missing 512. By number, 516 belongs in this run, but it is
     * declared earlier.
     */
    public static final Integer eventId513 = new Integer(513);
    public static final Integer eventId514 = new Integer(514);
    public static final Integer eventId515 = new Integer(515);
    public static final Integer eventId517 = new Integer(517);
    public static final Integer eventId518 = new Integer(518);
    public static final Integer eventId519 = new Integer(519);
    /**
     * 523 stands on its own: no field holds 520 to 522 or 524 to 530.
     */
    public static final Integer eventId523 = new Integer(523);

    /**
     * soundPickup below is assigned this object, so its value is 531.
     */
    public static final Integer eventId531 = new Integer(531);
    /**
     * soundHealthPickup and soundHealthTaken are both assigned this one object, so those two sound
     * fields are == to each other and to this field.
     */
    public static final Integer eventId532 = new Integer(532);
    public static final Integer eventId533 = new Integer(533);
    /**
     * soundWeaponPickup is assigned this object, so its value is 534.
     */
    public static final Integer eventId534 = new Integer(534);
    /**
     * soundExtraLife is assigned this object, so its value is 535.
     */
    public static final Integer eventId535 = new Integer(535);
    public static final Integer eventId536 = new Integer(536);
    /**
     * soundTreasureOpen is assigned this object. No field holds 537, so the run 531 to 536 skips
     * to 538.
     */
    public static final Integer eventId538 = new Integer(538);

    /**
     * 541 through 547 form one unbroken run of seven ids; no field holds 548 to 550.
     */
    public static final Integer eventId541 = new Integer(541);
    public static final Integer eventId542 = new Integer(542);
    public static final Integer eventId543 = new Integer(543);
    public static final Integer eventId544 = new Integer(544);
    public static final Integer eventId545 = new Integer(545);
    public static final Integer eventId546 = new Integer(546);
    public static final Integer eventId547 = new Integer(547);
    

    /**
     * Three fields share this one Integer: this field, eventId551Alias and SOUND_STOMP. == between
     * any two of them is true. No field holds 552.
     */
    public static final Integer eventId551 = new Integer(551);
    /**
     * This alias is assigned the eventId551 reference itself, not a new Integer. Here == against
     * eventId551 is true, which is not the case for separately constructed ids. It must stay below
     * eventId551, because a simple-name reference to a static field declared later is a compile
     * error.
     */
    public static final Integer eventId551Alias = eventId551;

    /**
     * 553 to 558 follow the alias; no field holds 559 to 569.
     */
    public static final Integer eventId553 = new Integer(553);
    public static final Integer eventId554 = new Integer(554);
    public static final Integer eventId555 = new Integer(555);
    public static final Integer eventId556 = new Integer(556);
    public static final Integer eventId557 = new Integer(557);
    public static final Integer eventId558 = new Integer(558);

    /**
     * 570 to 574 are followed by 578, then 576 and 577, out of numeric order. No field holds 575.
     */
    public static final Integer eventId570 = new Integer(570);
    public static final Integer eventId571 = new Integer(571);
    public static final Integer eventId572 = new Integer(572);
    public static final Integer eventId573 = new Integer(573);
    public static final Integer eventId574 = new Integer(574);
    /**
     * Both this field and eventId578b hold 578 as different objects. A HashMap or equals() treats
     * them as the same key, while == tells them apart. Changing one number without the other
     * splits them into two ids.
     */
    public static final Integer eventId578 = new Integer(578);

    /**
     * Declaration order among these Integers has no effect on their values. Ids are neither
     * contiguous nor sorted, so no code should step through them as a range.
     */
    public static final Integer eventId576 = new Integer(576);
    /**
     * With 576 above and the two 578 fields, this completes the values 576 to 578.
     */
    public static final Integer eventId577 = new Integer(577);
    /**
     * This holds the same value as eventId578 but is a distinct object, so equals() is true and ==
     * is false.
     */
    public static final Integer eventId578b = new Integer(578);

    /**
     * 600 to 602 start a new hundred; no field holds 603 to 699.
     */
    public static final Integer eventId600 = new Integer(600);
    public static final Integer eventId601 = new Integer(601);
    public static final Integer eventId602 = new Integer(602);

    /**
     * 700 to 702 form their own run; the next field is 725.
     */
    public static final Integer eventId700 = new Integer(700);
    public static final Integer eventId701 = new Integer(701);
    public static final Integer eventId702 = new Integer(702);

    /**
     * 725 to 730 form a run of six ids.
     */
    public static final Integer eventId725 = new Integer(725);
    public static final Integer eventId726 = new Integer(726);
    public static final Integer eventId727 = new Integer(727);
    public static final Integer eventId728 = new Integer(728);
    public static final Integer eventId729 = new Integer(729);
    /**
     * soundBigBallBounce is assigned this same object, so that sound id is 730.
     */
    public static final Integer eventId730 = new Integer(730);

    /**
     * 750 to 754 form their own run.
     */
    public static final Integer eventId750 = new Integer(750);
    public static final Integer eventId751 = new Integer(751);
    public static final Integer eventId752 = new Integer(752);
    public static final Integer eventId753 = new Integer(753);
    public static final Integer eventId754 = new Integer(754);

    /**
     * 775 to 777 form their own run.
     */
    public static final Integer eventId775 = new Integer(775);
    public static final Integer eventId776 = new Integer(776);
    public static final Integer eventId777 = new Integer(777);

    /**
     * 800 and 801 are followed by 803 and 805; no field holds 802 or 804.
     */
    public static final Integer eventId800 = new Integer(800);
    public static final Integer eventId801 = new Integer(801);

    public static final Integer eventId803 = new Integer(803);

    /**
     * 805 is the highest event id here, and isValidId rejects it like the others because 805 is
     * above 500.
     */
    public static final Integer eventId805 = new Integer(805);

    /**
     * Accepts 1 through 500 inclusive. For example, 1 and 500 return true, while 0, any negative,
     * and 501 return false. Every eventId constant in this class is 501 or above, so none of them
     * passes this check.
     */
    static  public boolean isValidId(int id)
    {
        // Both bounds matter. Using >= 0 would admit 0, and using < 500 would drop 500.
        if(id>0 && id<=500)
            return true;

        // Every id outside 1..500, including Integer.MIN_VALUE and Integer.MAX_VALUE, ends here.
        return false;
    }
    // ------------------------------------------------------------------------------------------------------------------------
    //		ANIMATION ID
    // ------------------------------------------------------------------------------------------------------------------------
    public static final int animStandDefault = PlatformService.computeHash("standDefault");
    /**
     * Like the line above, every animation id from here on comes from a method call. None is a
     * compile-time constant, so none can be a case label in a switch; compare them with if/else or
     * look them up in a map. Each id depends only on the text passed to computeHash. Renaming a
     * field leaves its id unchanged, and editing the text changes it.
     */
    public static final int animStandCasual = PlatformService.computeHash("standCasual");
    /**
     * The hashed text ends in a capital "UP" while the field name says PowerUp. The id follows the
     * text, so keep the text as it stands.
     */
    public static final int animStandPowerUp =  PlatformService.computeHash("standPowerUP");
    /**
     * Hashes "dance", as animDance2 further down does, so the two fields hold the same id.
     */
    public static final int animDance =  PlatformService.computeHash("dance");
    /**
     * "inAirBig" is a different text from the "inAir" of animInAir, so the two ids come from
     * different inputs.
     */
    public static final int animInAirBig =  PlatformService.computeHash("inAirBig");
    /**
     * "walkJump1" is hashed only here. animJumpWalk hashes "jumpWalk", a different text.
     */
    public static final int animWalkJump1 =  PlatformService.computeHash("walkJump1");
    /**
     * "standJump1" and "standJump2" differ only in the final digit, which is part of the hashed
     * input.
     */
    public static final int animStandJump1 =  PlatformService.computeHash("standJump1");
    public static final int animStandJump2 =  PlatformService.computeHash("standJump2");
    /**
     * The text uses a lower-case "j", unlike the field name. Changing the letter case changes the
     * input to computeHash.
     */
    public static final int animDoubleJump1 =  PlatformService.computeHash("doublejump1");
    /**
     * Lower-case "j", like "doublejump1" above, although the field name has an upper-case J.
     */
    public static final int animDoubleJump2 =  PlatformService.computeHash("doublejump2");
    /**
     * The hashed text is spelled differently from the field name. The id follows the text exactly,
     * so leave the text untouched.
     */
    public static final int animDoubleJumpToInAir =  PlatformService.computeHash("dubbleJumpToInAir");
    /**
     * "landSmall" and "landBig" are separate from the plain "land" hashed by animLand and
     * animLand2.
     */
    public static final int animLandSmall =  PlatformService.computeHash("landSmall");
    public static final int animLandBig =  PlatformService.computeHash("landBig");
    /**
     * "walkNormal" and "walkFunny" are separate texts from plain "walk".
     */
    public static final int animWalkNormal =  PlatformService.computeHash("walkNormal");
    public static final int animWalkFunny =  PlatformService.computeHash("walkFunny");
    /**
     * "hurtSmall", "hurtBig" and "hurtInAir" are each separate from the plain "hurt" of animHurt.
     */
    public static final int animHurtSmall =  PlatformService.computeHash("hurtSmall");
    public static final int animHurtBig =  PlatformService.computeHash("hurtBig");
    /**
     * animSlide2 further down hashes this same "slide" text.
     */
    public static final int animSlide =  PlatformService.computeHash("slide");
    public static final int animHurtInAir =  PlatformService.computeHash("hurtInAir");

    /**
     * The text "pickingup" keeps "up" in lower case, unlike the PickingUp in the field name.
     */
    public static final int animPickingUp =  PlatformService.computeHash("pickingup");
    /**
     * "pickedupStand", "pickedupJump" and "pickedupRun" use a lower-case "up", while
     * "pickedUpLand" and "pickedUpInAir" use "Up". Letter case is part of the input.
     */
    public static final int animPickedUpStand =  PlatformService.computeHash("pickedupStand");
    public static final int animPickedUpJump =  PlatformService.computeHash("pickedupJump");
    /**
     * This text capitalises "Up" while its neighbours use "pickedup" in lower case. Each string is
     * hashed exactly as written.
     */
    public static final int animPickedUpLand =  PlatformService.computeHash("pickedUpLand");
    public static final int animPickedUpRun =  PlatformService.computeHash("pickedupRun");
    /**
     * "throwPickedup" and "throwPickedupInAir" both keep "up" in lower case.
     */
    public static final int animThrowPickedUp =  PlatformService.computeHash("throwPickedup");
    public static final int animThrowPickedUpInAir =  PlatformService.computeHash("throwPickedupInAir");
    /**
     * Capital "U" here, as in "pickedUpLand", while "pickedupRun" just above uses lower case.
     */
    public static final int animPickedUpInAir =  PlatformService.computeHash("pickedUpInAir");

    /**
     * Plain "swim" is also hashed by animSwim2 through animSwim7, and animSwim2Alias copies
     * animSwim2, so all of these fields hold this one id.
     */
    public static final int animSwim =  PlatformService.computeHash("swim");
    public static final int animSwimStand =  PlatformService.computeHash("swimStand");
    /**
     * "swimThrow", "swimHurt", "swimFlip" and the other swim-prefixed texts are each separate
     * inputs from plain "swim".
     */
    public static final int animSwimThrow =  PlatformService.computeHash("swimThrow");
    public static final int animSwimHurt =  PlatformService.computeHash("swimHurt");
    public static final int animSwimFlip =  PlatformService.computeHash("swimFlip");
    /**
     * "swimHealthTaken" differs from the "healthTaken" of animHealthTaken by its prefix.
     */
    public static final int animSwimHealthTaken =  PlatformService.computeHash("swimHealthTaken");
    public static final int animSwimStandPowerUp =  PlatformService.computeHash("swimStandPowerUp");

    public static final int animSwing =  PlatformService.computeHash("swing");
    /**
     * "throwStone" here; the in-air variant two lines down adds " in air" with spaces rather than
     * camel case.
     */
    public static final int animThrowStone =  PlatformService.computeHash("throwStone");
    /**
     * The hashed text contains spaces. It is passed to computeHash unchanged, with no trimming or
     * joining.
     */
    public static final int animThrowStoneInAir =  PlatformService.computeHash("throwStone in air");
    /**
     * "flipNew" is separate from the plain "flip" of animFlip.
     */
    public static final int animFlipNew =  PlatformService.computeHash("flipNew");
    public static final int animSlipSmall =  PlatformService.computeHash("slipSmall");
    /**
     * Lower-case "glide". GLIDE near the end hashes the upper-case text.
     */
    public static final int animGlide =  PlatformService.computeHash("glide");
    /**
     * "healthTaken" is hashed only here; "swimHealthTaken" above is a different text.
     */
    public static final int animHealthTaken =  PlatformService.computeHash("healthTaken");


    /**
     * "idle1Start", "idle1Loop" and "idle1BackToNormal" share a prefix, but none of them equals
     * plain "idle".
     */
    public static final int animIdle1Start =  PlatformService.computeHash("idle1Start");
    public static final int animIdle1Loop =  PlatformService.computeHash("idle1Loop");
    public static final int animIdle1BackToNormal =  PlatformService.computeHash("idle1BackToNormal");
    /**
     * The text is "idle2". animIdle2b hashes plain "idle", so the two fields hold ids from
     * different inputs despite the similar names.
     */
    public static final int animIdle2 =  PlatformService.computeHash("idle2");
    /**
     * The text is "idle3". animIdle3b hashes plain "idle", not this text.
     */
    public static final int animIdle3 =  PlatformService.computeHash("idle3");

    public static final int animKick =  PlatformService.computeHash("kick");
    /**
     * The text is "die1", which differs from the plain "die" used by animDie and its numbered
     * variants.
     */
    public static final int animDie1 =  PlatformService.computeHash("die1");
    /**
     * The text is "die2". animDie2b hashes plain "die", so the two do not share an input.
     */
    public static final int animDie2 =  PlatformService.computeHash("die2");
    /**
     * "swimDie" is separate from plain "die" and from "die1" and "die2".
     */
    public static final int animSwimDie =  PlatformService.computeHash("swimDie");

    /**
     * animSpawn2 hashes this same "spawn" text.
     */
    public static final int animSpawn =  PlatformService.computeHash("spawn");
    /**
     * Plain "walk" is also hashed by animWalk2 through animWalk22 and by ANIM_WALK_11, so those
     * fields hold this id. animWalk1 hashes "walk1" instead.
     */
    public static final int animWalk =  PlatformService.computeHash("walk");
    /**
     * Plain "stand" is also hashed by animStand2 through animStand29 and by ANIM_STAND_8,
     * ANIM_STAND_15 and ANIM_STAND_19. animStand1 and animStand2Pose hash other texts.
     */
    public static final int animStand =  PlatformService.computeHash("stand");
    /**
     * Plain "idle" is also hashed by animIdle2b, animIdle3b and animIdle4. IDLE near the end
     * hashes the upper-case text.
     */
    public static final int animIdle =  PlatformService.computeHash("idle");
    /**
     * animJump2 also hashes "jump". JUMP near the end hashes the upper-case text.
     */
    public static final int animJump =  PlatformService.computeHash("jump");
    /**
     * The hashed text is spelled differently from the field name. The id follows the text, so keep
     * it as written.
     */
    public  static final int animJumpComingDown =  PlatformService.computeHash("jumpCumingDown");
    /**
     * animInAir2 hashes "inAir" as well.
     */
    public static final int animInAir =  PlatformService.computeHash("inAir");
    /**
     * "runPat" is separate from the plain "run" of animRun.
     */
    public static final int animRunPat =  PlatformService.computeHash("runPat");
    /**
     * "slip" here; "slipSmall" of animSlipSmall is a separate text.
     */
    public static final int animSlip =  PlatformService.computeHash("slip");
    /**
     * "petGone" is hashed again by animPetGone2 and animPetGone3. These three fields share one
     * input, so an id alone cannot tell which field produced it.
     */
    public static final int animPetGone =  PlatformService.computeHash("petGone");

    /**
     * Plain "hurt" is also hashed by animHurt2 through animHurt9, sndUrakaHurt and soundUrakaHurt.
     * HURT hashes the upper-case text, and animHurt1 and animHurt10 hash "hurt1" and "hurt2".
     */
    public static final int animHurt =  PlatformService.computeHash("hurt");
    /**
     * Plain "flip". animFlipNew and animPetFlip hash different texts.
     */
    public static final int animFlip =  PlatformService.computeHash("flip");
    /**
     * animLanding2 also hashes "landing". The "land" of animLand is a different text.
     */
    public static final int animLanding =  PlatformService.computeHash("landing");


    /**
     * This hashes the same text as animSpawn. The numeric suffix in the field name does not make
     * the input distinct.
     */
    public static final int animSpawn2 =  PlatformService.computeHash("spawn");
    /**
     * "petStand", "petFlip", "petRide", "petHurt" and "petThrow" are each hashed once, unlike
     * "petGone", which three fields share.
     */
    public static final int animPetStand =  PlatformService.computeHash("petStand");
    public static final int animPetFlip =  PlatformService.computeHash("petFlip");
    public static final int animPetRide =  PlatformService.computeHash("petRide");
    /**
     * This uses the same input as animPetGone.
     */
    public static final int animPetGone2 =  PlatformService.computeHash("petGone");
    public static final int animPetHurt =  PlatformService.computeHash("petHurt");
    public static final int animPetThrow =  PlatformService.computeHash("petThrow");
    /**
     * This uses the same input as animPetGone and animPetGone2.
     */
    public static final int animPetGone3 =  PlatformService.computeHash("petGone");
    /**
     * "bubbleAttack" differs from BUBBLE_ATTACK, which hashes its own upper-case name.
     */
    public static final int animBubbleAttack =  PlatformService.computeHash("bubbleAttack");
    /**
     * "carrotPointing2" ends in a digit, and no field here hashes the text without it.
     */
    public static final int animCarrotPointing2 =  PlatformService.computeHash("carrotPointing2");
    /**
     * Plain "fly" is also hashed by animFly2 through animFly5.
     */
    public static final int animFly =  PlatformService.computeHash("fly");
    /**
     * "lavitation" is hashed as written. animLavitate, animLavitateJumpOver, animNormalLavitate
     * and animAttackLavitate use the same "lavit" spelling, while the levitate texts further down
     * use an "e".
     */
    public static final int animLavitation =  PlatformService.computeHash("lavitation");
    /**
     * Despite the "2" in its name, this hashes plain "hurt", the same input as animHurt. It does
     * not hash "hurt2", which animHurt2b and animHurt10 use.
     */
    public static final int animHurt2 =  PlatformService.computeHash("hurt");


    /**
     * "jumpOverDie" is also hashed by animJumpOverDie2 through animJumpOverDie16 and by
     * ANIM_JUMP_OVER_DIE_9, and the Alias fields copy some of these.
     */
    public static final int animJumpOverDie =  PlatformService.computeHash("jumpOverDie");
    /**
     * The alias copies the int value already computed for animJumpOverDie. It must stay below that
     * field, because an initializer may not use a later static field by simple name.
     */
    public static final int animJumpOverDieAlias =  animJumpOverDie;
    /**
     * Plain "die" is hashed again by animDie2b, animDie3 through animDie37, ANIM_DIE3,
     * ANIM_DIE_13, ANIM_DIE_20 and ANIM_DIE_26, and animDie23Alias copies animDie23.
     */
    public static final int animDie =  PlatformService.computeHash("die");
    /**
     * Same "walk" input as animWalk, so the same id.
     */
    public static final int animWalk2 =  PlatformService.computeHash("walk");
    /**
     * "stuckIn" is also hashed by animStuckIn2 through animStuckIn5. The capitalised "StuckerIn"
     * further down is a different text.
     */
    public static final int animStuckIn =  PlatformService.computeHash("stuckIn");
    /**
     * "stuckOut" is also hashed by animStuckOut2 through animStuckOut6 and by ANIM_STUCK_OUT_6.
     */
    public static final int animStuckOut =  PlatformService.computeHash("stuckOut");
    /**
     * Plain "roll" is also hashed by animRoll2 through animRoll12 and by ANIM_ROLL_8. ROLL hashes
     * the upper-case text.
     */
    public static final int animRoll =  PlatformService.computeHash("roll");
    /**
     * Same "stand" input as animStand, so the same id.
     */
    public static final int animStand2 =  PlatformService.computeHash("stand");
    /**
     * Another "walk" field. Its value matches animWalk and animWalk2, so code cannot tell these
     * three apart by id.
     */
    public static final int animWalk3 =  PlatformService.computeHash("walk");


    /**
     * This repeats the "jumpOverDie" input of animJumpOverDie. The two fields, and the aliases
     * built from them, hold ids from the same text.
     */
    public static final int animJumpOverDie2 =  PlatformService.computeHash("jumpOverDie");
    /**
     * This must follow animJumpOverDie2, which it reads at class initialization.
     */
    public static final int animJumpOverDieAlias2 =  animJumpOverDie2;
    /**
     * The "2b" suffix marks a second field with the plain "die" input, not the "die2" text used by
     * animDie2.
     */
    public static final int animDie2b =  PlatformService.computeHash("die");
    /**
     * Same "stuckIn" input as animStuckIn.
     */
    public static final int animStuckIn2 =  PlatformService.computeHash("stuckIn");
    public static final int animStuckOut2 =  PlatformService.computeHash("stuckOut");
    /**
     * "stuckRoll" is a text of its own, separate from "stuckIn", "stuckOut" and "roll".
     */
    public static final int animStuckRoll =  PlatformService.computeHash("stuckRoll");


    /**
     * Same "die" input as animDie. ANIM_DIE3 near the end also hashes "die".
     */
    public static final int animDie3 =  PlatformService.computeHash("die");
    /**
     * "jumpOver" is also hashed by animJumpOver2 through animJumpOver6. animJumpOverLower differs
     * only by letter case.
     */
    public static final int animJumpOver =  PlatformService.computeHash("jumpOver");
    public static final int animStand3 =  PlatformService.computeHash("stand");
    /**
     * Same "fly" input as animFly.
     */
    public static final int animFly2 =  PlatformService.computeHash("fly");
    /**
     * "comingDown" and "comingUp" are separate texts. animJumpComingDown hashes "jumpCumingDown",
     * not this text.
     */
    public static final int animComingDown =  PlatformService.computeHash("comingDown");
    public static final int animComingUp =  PlatformService.computeHash("comingUp");
    /**
     * "land" is separate from "landing" and from LAND, which hashes the upper-case text.
     */
    public static final int animLand =  PlatformService.computeHash("land");
    /**
     * Same "inAir" input as animInAir.
     */
    public static final int animInAir2 =  PlatformService.computeHash("inAir");


    /**
     * "eenaWalk", "deekaWalk", "teekaWalk", "meenaStand" and "meenaAttack" are each hashed once.
     */
    public static final int animEenaWalk =  PlatformService.computeHash("eenaWalk");
    public static final int animDeekaWalk =  PlatformService.computeHash("deekaWalk");
    /**
     * Same "die" input as animDie.
     */
    public static final int animDie4 =  PlatformService.computeHash("die");
    public static final int animEenaJumpOver =  PlatformService.computeHash("eenaJumpOver");
    /**
     * "jumpOverStand" differs both from "jumpOver" and from the "jumpOverToStand" further down.
     */
    public static final int animJumpOverStand =  PlatformService.computeHash("jumpOverStand");
    public static final int animRoll2 =  PlatformService.computeHash("roll");
    /**
     * The "Loop" suffix makes "eenaJumpOverLoop" an input separate from "eenaJumpOver".
     */
    public static final int animEenaJumpOverLoop =  PlatformService.computeHash("eenaJumpOverLoop");
    public static final int animMeenaStand =  PlatformService.computeHash("meenaStand");
    public static final int animMeenaAttack =  PlatformService.computeHash("meenaAttack");
    public static final int animTeekaWalk =  PlatformService.computeHash("teekaWalk");
    /**
     * "arrow" is separate from INDICATOR_ARROW near the end, which hashes its own name.
     */
    public static final int animArrow =  PlatformService.computeHash("arrow");
    public static final int animWalk4 =  PlatformService.computeHash("walk");
    public static final int animStand4 =  PlatformService.computeHash("stand");
    public static final int animRoll3 =  PlatformService.computeHash("roll");
    public static final int animDie5 =  PlatformService.computeHash("die");
    /**
     * This text differs from "jumpOver" only in letter case. Whether that yields a different id
     * depends on how computeHash treats case.
     */
    public static final int animJumpOverLower =  PlatformService.computeHash("jumpover");
    public static final int animRoll4 =  PlatformService.computeHash("roll");
    /**
     * Same "stuckOut" input as animStuckOut.
     */
    public static final int animStuckOut3 =  PlatformService.computeHash("stuckOut");
    public static final int animWalk5 =  PlatformService.computeHash("walk");
    public static final int animRoll5 =  PlatformService.computeHash("roll");
    public static final int animStuckOut4 =  PlatformService.computeHash("stuckOut");
    public static final int animStuckIn3 =  PlatformService.computeHash("stuckIn");
    public static final int animRoll6 =  PlatformService.computeHash("roll");
    /**
     * "run" is also hashed by animRun2 and animRun3. RUN hashes the upper-case text, and "runPat"
     * and "chargedRun" are other inputs.
     */
    public static final int animRun =  PlatformService.computeHash("run");
    /**
     * This field and the next both hash "jumpOverDie", so comparing an animation id against either
     * gives the same answer.
     */
    public static final int animJumpOverDie3 =  PlatformService.computeHash("jumpOverDie");
    public static final int animJumpOverDie4 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie6 =  PlatformService.computeHash("die");
    /**
     * "bounce" is separate from the BOUNCE_* fields near the end, which hash their own upper-case
     * names, such as "BOUNCE_JUMP".
     */
    public static final int animBounce =  PlatformService.computeHash("bounce");
    public static final int animDie7 =  PlatformService.computeHash("die");
    /**
     * "stoneHurtOnLand" is separate from the plain "stoneHurt" of animStoneHurt and its numbered
     * fields.
     */
    public static final int animStoneHurtOnLand =  PlatformService.computeHash("stoneHurtOnLand");
    /**
     * "stoneHurt" is also hashed by animStoneHurt2 through animStoneHurt15, ANIM_STONE_HURT_10 and
     * ANIM_STONE_HURT_TWO. animStoneHurtTwo hashes "stoneHurt2".
     */
    public static final int animStoneHurt =  PlatformService.computeHash("stoneHurt");
    public static final int animWalk6 =  PlatformService.computeHash("walk");
    /**
     * "lavitateJumpOver", "lavitate", "normalLavitate" and "attackLavitate" are four separate
     * texts.
     */
    public static final int animLavitateJumpOver =  PlatformService.computeHash("lavitateJumpOver");
    public static final int animLavitate =  PlatformService.computeHash("lavitate");
    public static final int animFly3 =  PlatformService.computeHash("fly");
    public static final int animNormalLavitate =  PlatformService.computeHash("normalLavitate");
    /**
     * "attackStart" and "attackEnd" are separate from plain "attack".
     */
    public static final int animAttackStart =  PlatformService.computeHash("attackStart");
    public static final int animAttackLavitate =  PlatformService.computeHash("attackLavitate");
    public static final int animDie8 =  PlatformService.computeHash("die");
    public static final int animAttackEnd =  PlatformService.computeHash("attackEnd");
    public static final int animWalk7 =  PlatformService.computeHash("walk");
    public static final int animStand5 =  PlatformService.computeHash("stand");
    /**
     * "split" is hashed only here.
     */
    public static final int animSplit =  PlatformService.computeHash("split");
    public static final int animStoneHurt2 =  PlatformService.computeHash("stoneHurt");
    public static final int animJumpOverDie5 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie9 =  PlatformService.computeHash("die");
    /**
     * Plain "attack" is also hashed by animAttack2 through animAttack6 and by ANIM_ATTACK_3.
     * ATTACK hashes the upper-case text, and animAttack1 and animAttack2b hash "attack1" and
     * "attack2".
     */
    public static final int animAttack =  PlatformService.computeHash("attack");
    public static final int animStand6 =  PlatformService.computeHash("stand");
    public static final int animWalk8 =  PlatformService.computeHash("walk");
    public static final int animJumpOverDie6 =  PlatformService.computeHash("jumpOverDie");
    /**
     * This copies animJumpOverDie6 and must stay declared after it.
     */
    public static final int animJumpOverDie6Alias =  animJumpOverDie6;
    public static final int animDie10 =  PlatformService.computeHash("die");

    public static final int animStand7 =  PlatformService.computeHash("stand");
    public static final int animWalk9 =  PlatformService.computeHash("walk");

    public static final int animJumpOverDie7 =  PlatformService.computeHash("jumpOverDie");
    /**
     * This copies animJumpOverDie7 and must stay declared after it.
     */
    public static final int animJumpOverDie7Alias =  animJumpOverDie7;
    public static final int animDie11 =  PlatformService.computeHash("die");
    /**
     * Same "stuckIn" input as animStuckIn.
     */
    public static final int animStuckIn4 =  PlatformService.computeHash("stuckIn");
    public static final int animStuckOut5 =  PlatformService.computeHash("stuckOut");
    public static final int animRoll7 =  PlatformService.computeHash("roll");
    /**
     * animWalk10 hashes "walk"; the next field, animWalk1, does not.
     */
    public static final int animWalk10 =  PlatformService.computeHash("walk");
    /**
     * The text is "walk1", not "walk". This is the only walk field here with a different input
     * from animWalk.
     */
    public static final int animWalk1 =  PlatformService.computeHash("walk1");
    public static final int animStoneHurt3 =  PlatformService.computeHash("stoneHurt");
    /**
     * animJumpOverDie8 hashes the same text once more; only the number in the name differs.
     */
    public static final int animJumpOverDie8 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie12 =  PlatformService.computeHash("die");
    public static final int animWalk11 =  PlatformService.computeHash("walk");
    /**
     * ANIM_JUMP_OVER_DIE_9 near the end hashes the same text, and ANIM_JUMP_OVER_DIE_9_ALIAS
     * copies it, just as animJumpOverDie9Alias copies this field.
     */
    public static final int animJumpOverDie9 =  PlatformService.computeHash("jumpOverDie");
    /**
     * This copies animJumpOverDie9 and must stay declared after it.
     */
    public static final int animJumpOverDie9Alias =  animJumpOverDie9;
    public static final int animDie13 =  PlatformService.computeHash("die");

    /**
     * ANIM_STAND_8 near the end hashes this same "stand" text.
     */
    public static final int animStand8 =  PlatformService.computeHash("stand");
    public static final int animStuckIn5 =  PlatformService.computeHash("stuckIn");
    /**
     * ANIM_STUCK_OUT_6 near the end hashes this same "stuckOut" text.
     */
    public static final int animStuckOut6 =  PlatformService.computeHash("stuckOut");
    /**
     * ANIM_ROLL_8 near the end hashes this same "roll" text.
     */
    public static final int animRoll8 =  PlatformService.computeHash("roll");
    public static final int animWalk12 =  PlatformService.computeHash("walk");
    public static final int animWalk13 =  PlatformService.computeHash("walk");
    public static final int animStoneHurt4 =  PlatformService.computeHash("stoneHurt");
    /**
     * The text carries its own suffix, so this id is not derived from, or tied to, "jumpOver".
     */
    public static final int animJumpOverWithoutSpikes =  PlatformService.computeHash("jumpOverWithoutSpikes");
    /**
     * Same "jumpOver" input as animJumpOver, not "jumpOverWithoutSpikes".
     */
    public static final int animJumpOver2 =  PlatformService.computeHash("jumpOver");
    public static final int animDie14 =  PlatformService.computeHash("die");
    public static final int animRoll9 =  PlatformService.computeHash("roll");
    /**
     * "shellOut" is separate from the "shell" of animShell and the "bigShell" of animBigShell.
     */
    public static final int animShellOut =  PlatformService.computeHash("shellOut");
    public static final int animFly4 =  PlatformService.computeHash("fly");
    public static final int animStoneHurt5 =  PlatformService.computeHash("stoneHurt");
    public static final int animHurt3 =  PlatformService.computeHash("hurt");
    public static final int animJumpOverDie10 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie15 =  PlatformService.computeHash("die");
    public static final int animStand9 =  PlatformService.computeHash("stand");
    public static final int animWalk14 =  PlatformService.computeHash("walk");
    public static final int animHurt4 =  PlatformService.computeHash("hurt");
    public static final int animHurt5 =  PlatformService.computeHash("hurt");
    /**
     * "reconstruct" is hashed only here.
     */
    public static final int animReconstruct =  PlatformService.computeHash("reconstruct");

    public static final int animStand10 =  PlatformService.computeHash("stand");
    public static final int animWalk15 =  PlatformService.computeHash("walk");
    /**
     * The "2b" field hashes plain "idle", the same input as animIdle. It does not hash the "idle2"
     * text of animIdle2.
     */
    public static final int animIdle2b =  PlatformService.computeHash("idle");
    /**
     * "jumpWalk" swaps the parts of "walkJump1" and drops its digit, so the two inputs differ.
     */
    public static final int animJumpWalk =  PlatformService.computeHash("jumpWalk");
    public static final int animRoll10 =  PlatformService.computeHash("roll");
    /**
     * "rollStart" is also hashed by animRollStart2, and "rollEnd" by animRollEnd2 and
     * animRollEnd3.
     */
    public static final int animRollStart =  PlatformService.computeHash("rollStart");
    public static final int animRollEnd =  PlatformService.computeHash("rollEnd");

    public static final int animJumpOver3 =  PlatformService.computeHash("jumpOver");
    public static final int animJumpOverDie11 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie16 =  PlatformService.computeHash("die");
    public static final int animRoll11 =  PlatformService.computeHash("roll");
    public static final int animRollEnd2 =  PlatformService.computeHash("rollEnd");

    public static final int animStand11 =  PlatformService.computeHash("stand");
    public static final int animRun2 =  PlatformService.computeHash("run");

    public static final int animStand12 =  PlatformService.computeHash("stand");
    /**
     * "backHandSpring" is hashed only here.
     */
    public static final int animBackHandSpring =  PlatformService.computeHash("backHandSpring");
    public static final int animStoneHurt6 =  PlatformService.computeHash("stoneHurt");
    public static final int animJumpOverDie12 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie17 =  PlatformService.computeHash("die");

    public static final int animStoneHurt7 =  PlatformService.computeHash("stoneHurt");
    public static final int animJumpOverDie13 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie18 =  PlatformService.computeHash("die");

    public static final int animStand13 =  PlatformService.computeHash("stand");
    /**
     * "ropeStand" is separate from "ropeNormal" and from plain "stand".
     */
    public static final int animRopeStand =  PlatformService.computeHash("ropeStand");
    public static final int animWalk16 =  PlatformService.computeHash("walk");
    public static final int animStand14 =  PlatformService.computeHash("stand");
    public static final int animWalk17 =  PlatformService.computeHash("walk");
    /**
     * Same "run" input as animRun.
     */
    public static final int animRun3 =  PlatformService.computeHash("run");
    public static final int animJumpOverDie14 =  PlatformService.computeHash("jumpOverDie");
    public static final int animStoneHurt8 =  PlatformService.computeHash("stoneHurt");
    public static final int animDie19 =  PlatformService.computeHash("die");
    public static final int animStand15 =  PlatformService.computeHash("stand");
    /**
     * The hashed text is spelled differently from the field name. The id follows the text exactly.
     */
    public static final int animFloting =  PlatformService.computeHash("floting");
    public static final int animDie20 =  PlatformService.computeHash("die");
    public static final int animWalk18 =  PlatformService.computeHash("walk");
    /**
     * animJumpOver4 and animJumpOver5, declared together, hold the same id.
     */
    public static final int animJumpOver4 =  PlatformService.computeHash("jumpOver");
    public static final int animJumpOver5 =  PlatformService.computeHash("jumpOver");
    public static final int animDie21 =  PlatformService.computeHash("die");
    /**
     * animSwim2Alias below copies this value, so that alias also equals animSwim.
     */
    public static final int animSwim2 =  PlatformService.computeHash("swim");
    public static final int animHurt6 =  PlatformService.computeHash("hurt");
    public static final int animDie22 =  PlatformService.computeHash("die");

    /**
     * This copies animSwim2, whose value comes from "swim". The alias must stay below animSwim2.
     */
    public static final int animSwim2Alias =  animSwim2;
    public static final int animStand16 =  PlatformService.computeHash("stand");
    /**
     * "shoot" is also hashed by animShoot2 and by soundShoot, which boxes it in a new Integer.
     */
    public static final int animShoot =  PlatformService.computeHash("shoot");
    public static final int animHurt7 =  PlatformService.computeHash("hurt");
    /**
     * "blue" is hashed only here.
     */
    public static final int animBlue =  PlatformService.computeHash("blue");
    public static final int animSwim3 =  PlatformService.computeHash("swim");
    public static final int animDie23 =  PlatformService.computeHash("die");
    /**
     * This copies animDie23 and must stay declared after it.
     */
    public static final int animDie23Alias =  animDie23;
    /**
     * "groupFish1" through "groupFish7" differ only in the final digit.
     */
    public static final int animGroupFish1 =  PlatformService.computeHash("groupFish1");
    public static final int animGroupFish2 =  PlatformService.computeHash("groupFish2");
    public static final int animGroupFish3 =  PlatformService.computeHash("groupFish3");
    public static final int animGroupFish4 =  PlatformService.computeHash("groupFish4");
    public static final int animGroupFish5 =  PlatformService.computeHash("groupFish5");
    public static final int animGroupFish6 =  PlatformService.computeHash("groupFish6");
    public static final int animGroupFish7 =  PlatformService.computeHash("groupFish7");
    public static final int animSwim4 =  PlatformService.computeHash("swim");
    public static final int animHurt8 =  PlatformService.computeHash("hurt");
    public static final int animDie24 =  PlatformService.computeHash("die");
    /**
     * "moveSlow" is separate from the "moveFast" of animMoveFast.
     */
    public static final int animMoveSlow =  PlatformService.computeHash("moveSlow");
    public static final int animSwim5 =  PlatformService.computeHash("swim");
    public static final int animStoneHurt9 =  PlatformService.computeHash("stoneHurt");
    public static final int animDie25 =  PlatformService.computeHash("die");
    /**
     * Despite the "2", this hashes plain "attack". The "attack2" text belongs to animAttack2b.
     */
    public static final int animAttack2 =  PlatformService.computeHash("attack");
    public static final int animStand17 =  PlatformService.computeHash("stand");
    public static final int animStand18 =  PlatformService.computeHash("stand");
    public static final int animJump2 =  PlatformService.computeHash("jump");
    /**
     * This hashes plain "idle", not the "idle3" used by animIdle3.
     */
    public static final int animIdle3b =  PlatformService.computeHash("idle");
    /**
     * "bouncingTyre" is hashed only here.
     */
    public static final int animBouncingTyre =  PlatformService.computeHash("bouncingTyre");

    /**
     * Same "idle" input as animIdle, animIdle2b and animIdle3b.
     */
    public static final int animIdle4 =  PlatformService.computeHash("idle");
    /**
     * "out" and "in" are also hashed by animOut2 and animIn2. "inOut" and "halfOut" are different
     * texts.
     */
    public static final int animOut =  PlatformService.computeHash("out");
    public static final int animIn =  PlatformService.computeHash("in");
    /**
     * "center" here; "leftRight" and "l2R" are separate texts.
     */
    public static final int animCenter =  PlatformService.computeHash("center");
    public static final int animLeftRight =  PlatformService.computeHash("leftRight");
    /**
     * "cannonArron" is hashed as written.
     */
    public static final int animCannonArron =  PlatformService.computeHash("cannonArron");
    /**
     * Lower-case "throw". THROW near the end hashes the upper-case text.
     */
    public static final int animThrow =  PlatformService.computeHash("throw");
    public static final int animCatch =  PlatformService.computeHash("catch");
    /**
     * "idleAuto", "idleManual" and "idlePlayerInside" are each separate from plain "idle".
     */
    public static final int animIdleAuto =  PlatformService.computeHash("idleAuto");
    public static final int animIdleManual =  PlatformService.computeHash("idleManual");
    public static final int animIdlePlayerInside =  PlatformService.computeHash("idlePlayerInside");

    public static final int animStand19 =  PlatformService.computeHash("stand");
    public static final int animStoneHurt10 =  PlatformService.computeHash("stoneHurt");
    /**
     * This field hashes "stoneHurt2". animStoneHurt2 hashes plain "stoneHurt", so the names do not
     * line up with the inputs.
     */
    public static final int animStoneHurtTwo =  PlatformService.computeHash("stoneHurt2");
    public static final int animDie26 =  PlatformService.computeHash("die");
    public static final int animAttack3 =  PlatformService.computeHash("attack");
    /**
     * The five texts ending in "Normal" here are separate from the plain "normal" of animNormal.
     */
    public static final int animCastleChainNormal =  PlatformService.computeHash("castleChainNormal");
    public static final int animFrontNormal =  PlatformService.computeHash("frontNormal");
    public static final int animCreeperNormal =  PlatformService.computeHash("creeperNormal");
    public static final int animGoldChainNormal =  PlatformService.computeHash("goldChainNormal");
    public static final int animRopeNormal =  PlatformService.computeHash("ropeNormal");
    /**
     * "rotate" is separate from the "rootator" of animRootator and the "rotator" of
     * sndUrakaRotator.
     */
    public static final int animRotate =  PlatformService.computeHash("rotate");

    public static final int animAttack4 =  PlatformService.computeHash("attack");
    public static final int animStoneHurt11 =  PlatformService.computeHash("stoneHurt");
    public static final int animDie27 =  PlatformService.computeHash("die");
    public static final int animWalk19 =  PlatformService.computeHash("walk");
    public static final int animRoll12 =  PlatformService.computeHash("roll");
    public static final int animRollStart2 =  PlatformService.computeHash("rollStart");
    public static final int animRollEnd3 =  PlatformService.computeHash("rollEnd");
    /**
     * "lava" is also hashed by animLava2 and animLava3, so the three fields hold one id.
     */
    public static final int animLava =  PlatformService.computeHash("lava");
    public static final int animLava2 =  PlatformService.computeHash("lava");
    /**
     * "animation" is hashed only here.
     */
    public static final int animAnimation =  PlatformService.computeHash("animation");

    /**
     * "fallingSand" is hashed only here.
     */
    public static final int animFallingSand =  PlatformService.computeHash("fallingSand");
    public static final int animLava3 =  PlatformService.computeHash("lava");
    public static final int animAttack5 =  PlatformService.computeHash("attack");
    public static final int animStoneHurt12 =  PlatformService.computeHash("stoneHurt");
    public static final int animDie28 =  PlatformService.computeHash("die");
    public static final int animStand20 =  PlatformService.computeHash("stand");
    public static final int animJumpOverDie15 =  PlatformService.computeHash("jumpOverDie");
    /**
     * "standNormal" and "standThrow" are separate from plain "stand".
     */
    public static final int animStandNormal =  PlatformService.computeHash("standNormal");
    public static final int animStandThrow =  PlatformService.computeHash("standThrow");
    public static final int animWalk20 =  PlatformService.computeHash("walk");
    public static final int animSlide2 =  PlatformService.computeHash("slide");
    /**
     * "slideJumpOver" is separate from "slide" and from "jumpOver".
     */
    public static final int animSlideJumpOver =  PlatformService.computeHash("slideJumpOver");
    /**
     * sndBullAttack further down hashes this same "bullAttack" text and wraps it in a new Integer.
     */
    public static final int animBullAttack =  PlatformService.computeHash("bullAttack");
    public static final int animStoneHurt13 =  PlatformService.computeHash("stoneHurt");
    public static final int animDie29 =  PlatformService.computeHash("die");

    public static final int animStand21 =  PlatformService.computeHash("stand");
    /**
     * "backRoll" is separate from plain "roll".
     */
    public static final int animBackRoll =  PlatformService.computeHash("backRoll");
    public static final int animCrash =  PlatformService.computeHash("crash");
    /**
     * "jumpOverToStand" is separate from the "jumpOverStand" above.
     */
    public static final int animJumpOverToStand =  PlatformService.computeHash("jumpOverToStand");
    public static final int animJumpOver6 =  PlatformService.computeHash("jumpOver");
    /**
     * "standToBullAttack" and "bullAttackToStand" are different inputs from each other and from
     * "bullAttack".
     */
    public static final int animStandToBullAttack =  PlatformService.computeHash("standToBullAttack");
    public static final int animBullAttackToStand =  PlatformService.computeHash("bullAttackToStand");

    /**
     * "upperAttack" is separate from plain "attack".
     */
    public static final int animUpperAttack =  PlatformService.computeHash("upperAttack");
    public static final int animStand22 =  PlatformService.computeHash("stand");
    public static final int animStoneHurt14 =  PlatformService.computeHash("stoneHurt");
    public static final int animJumpOverDie16 =  PlatformService.computeHash("jumpOverDie");
    public static final int animDie30 =  PlatformService.computeHash("die");

    public static final int animAttack6 =  PlatformService.computeHash("attack");
    public static final int animSwim6 =  PlatformService.computeHash("swim");
    public static final int animDie31 =  PlatformService.computeHash("die");
    public static final int animStoneHurt15 =  PlatformService.computeHash("stoneHurt");
    /**
     * "stay", "blank" and "inOut" are each hashed once.
     */
    public static final int animStay =  PlatformService.computeHash("stay");
    public static final int animBlank =  PlatformService.computeHash("blank");
    public static final int animInOut =  PlatformService.computeHash("inOut");
    public static final int animHalfOut =  PlatformService.computeHash("halfOut");
    /**
     * Same "halfOut" input as animHalfOut.
     */
    public static final int animHalfOut2 =  PlatformService.computeHash("halfOut");
    /**
     * "chainSmash" is separate from "chainSmash001" through "chainSmash003" below.
     */
    public static final int animChainSmash =  PlatformService.computeHash("chainSmash");
    public static final int animAxeCutter =  PlatformService.computeHash("axeCutter");
    /**
     * The pipeSmash texts are declared as 002, 001, 003. Declaration order has no effect on their
     * values.
     */
    public static final int animPipeSmash002 =  PlatformService.computeHash("pipeSmash002");
    public static final int animPipeSmash001 =  PlatformService.computeHash("pipeSmash001");
    public static final int animPipeSmash003 =  PlatformService.computeHash("pipeSmash003");
    public static final int animChainSmash001 =  PlatformService.computeHash("chainSmash001");
    public static final int animChainSmash002 =  PlatformService.computeHash("chainSmash002");
    public static final int animChainSmash003 =  PlatformService.computeHash("chainSmash003");



    /**
     * These are declared in descending order. Declaration order does not affect any hash value.
     */
    public static final int animCrusher003 = PlatformService.computeHash("crusher003");
    public static final int animCrusher002 = PlatformService.computeHash("crusher002");
    public static final int animCrusher001 = PlatformService.computeHash("crusher001");


    /**
     * "sunset" is hashed only here.
     */
    public static final int animSunset =  PlatformService.computeHash("sunset");

    /**
     * "wave" is hashed only here.
     */
    public static final int animWave =  PlatformService.computeHash("wave");
    /**
     * "breakTile", "crackTile", "movableTile" and "shakeTile" are separate texts. animMovableTile2
     * hashes "movableTile" again.
     */
    public static final int animBreakTile =  PlatformService.computeHash("breakTile");
    public static final int animCrackTile =  PlatformService.computeHash("crackTile");
    public static final int animMovableTile =  PlatformService.computeHash("movableTile");
    public static final int animShakeTile =  PlatformService.computeHash("shakeTile");

    /**
     * "springNormal" and "spring" are separate. SPRING_JUMP and SPRING_LAND near the end hash
     * their own upper-case names.
     */
    public static final int animSpringNormal =  PlatformService.computeHash("springNormal");
    public static final int animSpring =  PlatformService.computeHash("spring");
    /**
     * The text is all lower case, unlike the field name. Case is part of the hashed input.
     */
    public static final int animEvilNormal =  PlatformService.computeHash("evilnormal");
    /**
     * The hashed text is spelled differently from the field name. Keep it exactly as written.
     */
    public static final int animEvilAttack = PlatformService.computeHash("evilAttck");
    /**
     * "scare" and "scareBlast" are separate texts.
     */
    public static final int animScare =  PlatformService.computeHash("scare");
    public static final int animScareBlast =  PlatformService.computeHash("scareBlast");
    /**
     * This shares the "in" input with animIn.
     */
    public static final int animIn2 = PlatformService.computeHash("in");
    /**
     * This shares the "out" input with animOut.
     */
    public static final int animOut2 = PlatformService.computeHash("out");
    /**
     * Same "movableTile" input as animMovableTile.
     */
    public static final int animMovableTile2 = PlatformService.computeHash("movableTile");
    /**
     * Same "landing" input as animLanding.
     */
    public static final int animLanding2 =  PlatformService.computeHash("landing");
    /**
     * Same "land" input as animLand.
     */
    public static final int animLand2 =  PlatformService.computeHash("land");
    public static final int animStand23 =  PlatformService.computeHash("stand");
    /**
     * "l2R" mixes a lower-case "l" with an upper-case "R" and is hashed as written.
     */
    public static final int animL2R =  PlatformService.computeHash("l2R");
    /**
     * "boulderRolling" and "boulderRolling2" are different texts, so animBoulderRolling2 is not a
     * copy of this id.
     */
    public static final int animBoulderRolling =  PlatformService.computeHash("boulderRolling");
    public static final int animStand24 =  PlatformService.computeHash("stand");
    public static final int animBoulderRolling2 =  PlatformService.computeHash("boulderRolling2");
    /**
     * The text starts with a capital "C", unlike most names here. It is hashed exactly as written.
     */
    public static final int animCrystalWing =  PlatformService.computeHash("CrystalWing");
    /**
     * "bigShell" is separate from "shell" and from "shellOut".
     */
    public static final int animBigShell =  PlatformService.computeHash("bigShell");

    /**
     * The ten texts from "botel" to "shell" are each hashed once here.
     */
    public static final int animBotel =  PlatformService.computeHash("botel");
    public static final int animCoin =  PlatformService.computeHash("coin");
    public static final int animCup =  PlatformService.computeHash("cup");
    public static final int animGem =  PlatformService.computeHash("gem");
    public static final int animGemRing =  PlatformService.computeHash("gemRing");
    public static final int animGoldBag =  PlatformService.computeHash("goldBag");
    public static final int animGoldRing =  PlatformService.computeHash("goldRing");
    public static final int animKingCoin =  PlatformService.computeHash("kingCoin");
    public static final int animRainbowStone =  PlatformService.computeHash("rainbowStone");
    public static final int animShell =  PlatformService.computeHash("shell");

    /**
     * Same "dance" input as animDance.
     */
    public static final int animDance2 =  PlatformService.computeHash("dance");
    public static final int animDie32 =  PlatformService.computeHash("die");
    /**
     * "dieLoop" is also hashed by animDieLoop2 through animDieLoop5.
     */
    public static final int animDieLoop =  PlatformService.computeHash("dieLoop");
    public static final int animGoingDown =  PlatformService.computeHash("goingDown");
    /**
     * "hurt1" is an input of its own, separate from "hurt" and "hurt2".
     */
    public static final int animHurt1 =  PlatformService.computeHash("hurt1");
    /**
     * This hashes "hurt2", the same input as animHurt10. It differs from animHurt2, which hashes
     * plain "hurt".
     */
    public static final int animHurt2b =  PlatformService.computeHash("hurt2");
    /**
     * "laugh" is also hashed by animLaugh2, animLaugh3, sndUrakaLaugh and soundUrakaLaugh.
     */
    public static final int animLaugh =  PlatformService.computeHash("laugh");
    /**
     * sndUrakaRising further down also hashes "rising".
     */
    public static final int animRising =  PlatformService.computeHash("rising");
    /**
     * "rootator" is hashed as written. sndUrakaRotator hashes "rotator", a different text.
     */
    public static final int animRootator =  PlatformService.computeHash("rootator");
    /**
     * "slap" is also hashed by sndUrakaSlap. "slapLeft" is a different input.
     */
    public static final int animSlap =  PlatformService.computeHash("slap");
    public static final int animStand25 =  PlatformService.computeHash("stand");
    public static final int animSlapLeft =  PlatformService.computeHash("slapLeft");

    public static final int animStand26 =  PlatformService.computeHash("stand");
    public static final int animWalk21 =  PlatformService.computeHash("walk");
    /**
     * "bombThrow" and "bombThrowLoop" differ. The animBomb fields near the end hash their own
     * names, such as "animBombIdle1".
     */
    public static final int animBombThrow =  PlatformService.computeHash("bombThrow");
    public static final int animBombThrowLoop =  PlatformService.computeHash("bombThrowLoop");
    public static final int animBoulderSummon =  PlatformService.computeHash("boulderSummon");
    public static final int animDie33 =  PlatformService.computeHash("die");
    /**
     * "firebreath", with a lower-case "b", is separate from the "fireBreather" of
     * animFireBreather.
     */
    public static final int animFirebreath =  PlatformService.computeHash("firebreath");
    /**
     * "fistAttack1" and "fistAttack2Loop" are spelled like their field names, unlike the text of
     * animFistAttack3.
     */
    public static final int animFistAttack1 =  PlatformService.computeHash("fistAttack1");
    public static final int animFistAttack2Loop =  PlatformService.computeHash("fistAttack2Loop");
    /**
     * The hashed text is spelled differently from the field name. The id follows the text, so keep
     * it unchanged.
     */
    public static final int animFistAttack3 =  PlatformService.computeHash("fistAtttack3");
    public static final int animHurt9 =  PlatformService.computeHash("hurt");
    public static final int animLaugh2 =  PlatformService.computeHash("laugh");
    public static final int animDieLoop2 =  PlatformService.computeHash("dieLoop");

    /**
     * "chargedRun" is separate from plain "run".
     */
    public static final int animChargedRun =  PlatformService.computeHash("chargedRun");
    /**
     * The trailing period is part of the hashed text. Removing it changes the input to
     * computeHash.
     */
    public static final int animCharging =  PlatformService.computeHash("charging.");
    /**
     * The hashed text contains a space and is passed on unchanged.
     */
    public static final int animBipedRun =  PlatformService.computeHash("biped run");
    /**
     * animJumpSquash1b hashes "jumpSquash1" again.
     */
    public static final int animJumpSquash1 =  PlatformService.computeHash("jumpSquash1");
    public static final int animJumpSquash2Loop =  PlatformService.computeHash("jumpSquash2Loop");
    /**
     * "break" is separate from "breakTile".
     */
    public static final int animBreak =  PlatformService.computeHash("break");
    public static final int animDie34 =  PlatformService.computeHash("die");
    public static final int animDieLoop3 =  PlatformService.computeHash("dieLoop");
    /**
     * "dizzy1" and "dizzy3" are declared before "dizzy2Loop" and "dizzy4Loop"; declaration order
     * has no effect on the ids.
     */
    public static final int animDizzy1 =  PlatformService.computeHash("dizzy1");
    public static final int animDizzy3 =  PlatformService.computeHash("dizzy3");
    public static final int animDizzy2Loop =  PlatformService.computeHash("dizzy2Loop");
    public static final int animDizzy4Loop =  PlatformService.computeHash("dizzy4Loop");
    public static final int animDizzyGetUp =  PlatformService.computeHash("dizzyGetUp");
    public static final int animDizzyJumpOver =  PlatformService.computeHash("dizzyJumpOver");
    /**
     * "shout" is hashed only here.
     */
    public static final int animShout =  PlatformService.computeHash("shout");
    public static final int animStand27 =  PlatformService.computeHash("stand");
    /**
     * Lower-case "turn". TURN near the end hashes the upper-case text.
     */
    public static final int animTurn =  PlatformService.computeHash("turn");
    /**
     * This shares the "jumpSquash1" input with animJumpSquash1.
     */
    public static final int animJumpSquash1b =  PlatformService.computeHash("jumpSquash1");
    /**
     * "jumpSquash3" through "jumpSquash6" each differ by their digit or their Loop suffix.
     */
    public static final int animJumpSquash3 =  PlatformService.computeHash("jumpSquash3");
    public static final int animJumpSquash4Loop =  PlatformService.computeHash("jumpSquash4Loop");
    public static final int animJumpSquash5 =  PlatformService.computeHash("jumpSquash5");
    public static final int animJumpSquash6 =  PlatformService.computeHash("jumpSquash6");
    /**
     * "lightningShoot" is separate from the "lightning" of animLightning and from "shoot".
     */
    public static final int animLightningShoot =  PlatformService.computeHash("lightningShoot");
    /**
     * The text begins with a digit and reverses the order of the field name. Only the text
     * determines the id.
     */
    public static final int animBlast2 =  PlatformService.computeHash("2blast");

    /**
     * animRedBomb2 hashes "redBomb" again.
     */
    public static final int animRedBomb =  PlatformService.computeHash("redBomb");
    public static final int animMove1 =  PlatformService.computeHash("move1");
    /**
     * animEnergyBall2 hashes "energyBall" again.
     */
    public static final int animEnergyBall =  PlatformService.computeHash("energyBall");
    public static final int animFireBreather =  PlatformService.computeHash("fireBreather");
    /**
     * "hurtStart", "hurtLoop", "hurtEnd" and "hurtStand" are each separate from plain "hurt".
     */
    public static final int animHurtStart =  PlatformService.computeHash("hurtStart");
    public static final int animHurtLoop =  PlatformService.computeHash("hurtLoop");
    public static final int animHurtEnd =  PlatformService.computeHash("hurtEnd");
    public static final int animHurtStand =  PlatformService.computeHash("hurtStand");
    /**
     * "cloneStart", "cloneLoop" and "cloneEnd" are separate from the "cloning" hashed by
     * soundCloning.
     */
    public static final int animCloneStart =  PlatformService.computeHash("cloneStart");
    public static final int animCloneLoop =  PlatformService.computeHash("cloneLoop");
    public static final int animCloneEnd =  PlatformService.computeHash("cloneEnd");
    public static final int animShuffle =  PlatformService.computeHash("shuffle");
    public static final int animLaugh3 =  PlatformService.computeHash("laugh");

    /**
     * "calling" is hashed only here.
     */
    public static final int animCalling =  PlatformService.computeHash("calling");
    public static final int animDie35 =  PlatformService.computeHash("die");
    public static final int animDieLoop4 =  PlatformService.computeHash("dieLoop");
    /**
     * animFlying2 hashes "flying" again. "flyingHold", "flyingLeft" and "flyingRight" are
     * different inputs.
     */
    public static final int animFlying =  PlatformService.computeHash("flying");
    public static final int animFlyingHold =  PlatformService.computeHash("flyingHold");
    public static final int animFlyingLeft =  PlatformService.computeHash("flyingLeft");
    public static final int animFlyingRight =  PlatformService.computeHash("flyingRight");
    public static final int animLeaving =  PlatformService.computeHash("leaving");
    /**
     * The text is lower case throughout, unlike the field names. This text and the next two are
     * hashed exactly as written.
     */
    public static final int animStompPart1 =  PlatformService.computeHash("stomppart1");
    public static final int animStompPart2 =  PlatformService.computeHash("stomppart2");
    public static final int animStompPart3 =  PlatformService.computeHash("stomppart3");
    /**
     * "throwingMultipleBomb" and "throwingSingleBomb" are separate texts.
     */
    public static final int animThrowingMultipleBomb =  PlatformService.computeHash("throwingMultipleBomb");
    public static final int animThrowingSingleBomb =  PlatformService.computeHash("throwingSingleBomb");
    /**
     * "stunned" is also hashed by animStunned2. "gettingStunned" and "stunnedJumpOver" are
     * different inputs.
     */
    public static final int animStunned =  PlatformService.computeHash("stunned");
    public static final int animBackAgain =  PlatformService.computeHash("backAgain");
    public static final int animStunnedJumpOver =  PlatformService.computeHash("stunnedJumpOver");
    /**
     * This shares the "stomppart2" input with animStompPart2.
     */
    public static final int animStompPart2b =  PlatformService.computeHash("stomppart2");
    /**
     * "hurtLeft" and "hurtRight" are separate from plain "hurt".
     */
    public static final int animHurtLeft =  PlatformService.computeHash("hurtLeft");
    public static final int animHurtRight =  PlatformService.computeHash("hurtRight");
    public static final int animGettingStunned =  PlatformService.computeHash("gettingStunned");
    public static final int animDie36 =  PlatformService.computeHash("die");
    /**
     * The name says hurt10 but the text is "hurt2". It shares that input with animHurt2b.
     */
    public static final int animHurt10 =  PlatformService.computeHash("hurt2");
    /**
     * "moveFast" is separate from "moveSlow" and from "movingStart".
     */
    public static final int animMoveFast =  PlatformService.computeHash("moveFast");
    public static final int animMovingStart =  PlatformService.computeHash("movingStart");
    public static final int animShoot2 =  PlatformService.computeHash("shoot");
    /**
     * "star" is hashed only here.
     */
    public static final int animStar =  PlatformService.computeHash("star");

    public static final int animStunned2 =  PlatformService.computeHash("stunned");
    public static final int animDieLoop5 =  PlatformService.computeHash("dieLoop");
    /**
     * "sucking" and "suckingStart" are separate texts.
     */
    public static final int animSucking =  PlatformService.computeHash("sucking");
    public static final int animSuckingStart =  PlatformService.computeHash("suckingStart");
    public static final int animSwallow =  PlatformService.computeHash("swallow");
    public static final int animSwim7 =  PlatformService.computeHash("swim");
    public static final int animComingBack =  PlatformService.computeHash("comingBack");
    /**
     * "swordFish" is hashed only here.
     */
    public static final int animSwordFish =  PlatformService.computeHash("swordFish");
    public static final int animPenguinBomb =  PlatformService.computeHash("penguinBomb");
    /**
     * animCashewnutBlast2 further down hashes "cashewnutBlast" again.
     */
    public static final int animCashewnutBlast =  PlatformService.computeHash("cashewnutBlast");

    /**
     * "blackJumpOver" and "blackJumpOver1" differ only by the trailing digit, as do the two red
     * ones below.
     */
    public static final int animBlackJumpOver =  PlatformService.computeHash("blackJumpOver");
    public static final int animBlackJumpOver1 =  PlatformService.computeHash("blackJumpOver1");
    public static final int animBlackRun =  PlatformService.computeHash("blackRun");
    public static final int animBlackWalk =  PlatformService.computeHash("blackWalk");
    /**
     * "Parashute" is hashed as written in both "blackParashute" and "redParashute".
     */
    public static final int animBlackParashute =  PlatformService.computeHash("blackParashute");
    public static final int animBlackFalling =  PlatformService.computeHash("blackFalling");
    public static final int animRedFalling =  PlatformService.computeHash("redFalling");
    public static final int animRedJumpOver =  PlatformService.computeHash("redJumpOver");
    public static final int animRedJumpOver1 =  PlatformService.computeHash("redJumpOver1");
    public static final int animRedRun =  PlatformService.computeHash("redRun");
    public static final int animRedWalk =  PlatformService.computeHash("redWalk");
    public static final int animRedParashute =  PlatformService.computeHash("redParashute");
    /**
     * "spiker" is hashed only here.
     */
    public static final int animSpiker =  PlatformService.computeHash("spiker");
    public static final int animLightning =  PlatformService.computeHash("lightning");
    public static final int animEnergyBall2 =  PlatformService.computeHash("energyBall");
    public static final int animRedBomb2 =  PlatformService.computeHash("redBomb");


    /**
     * The egg texts differ from one another by their suffix, but "eggBroken" is shared by three
     * fields.
     */
    public static final int animEggStand =  PlatformService.computeHash("eggStand");
    public static final int animEggBullian =  PlatformService.computeHash("eggBullian");
    public static final int animEggSeaHorse =  PlatformService.computeHash("eggSeaHorse");
    public static final int animEggBroken =  PlatformService.computeHash("eggBroken");
    /**
     * This and animEggBroken3 share the "eggBroken" input with animEggBroken.
     */
    public static final int animEggBroken2 =  PlatformService.computeHash("eggBroken");
    public static final int animEggBroken3 =  PlatformService.computeHash("eggBroken");
    public static final int animEggGlideLeaf =  PlatformService.computeHash("eggGlideLeaf");
    public static final int animEggRandom =  PlatformService.computeHash("eggRandom");
    /**
     * "iceCube" and "bubble" are each hashed once. "bubble" is separate from "bubbleAttack" and
     * from the BUBBLE_* names.
     */
    public static final int animIceCube =  PlatformService.computeHash("iceCube");
    public static final int animBubble =  PlatformService.computeHash("bubble");
    /**
     * These texts use the "levitate" spelling. "levitateBigRock", "levitateSmallRock" and
     * "levitateSnowBall" are each hashed by two fields.
     */
    public static final int animLevitateBullian =  PlatformService.computeHash("levitateBullian");
    public static final int animLevitateSeaHorse =  PlatformService.computeHash("levitateSeaHorse");
    public static final int animLevitateGlideLeaf =  PlatformService.computeHash("levitateGlideLeaf");
    public static final int animLevitateRandom =  PlatformService.computeHash("levitateRandom");
    public static final int animLevitateSmallRock =  PlatformService.computeHash("levitateSmallRock");
    public static final int animLevitateBigRock =  PlatformService.computeHash("levitateBigRock");
    public static final int animLevitateSnowBall =  PlatformService.computeHash("levitateSnowBall");
    /**
     * Same "levitateBigRock" input as animLevitateBigRock.
     */
    public static final int animLevitateBigRock2 =  PlatformService.computeHash("levitateBigRock");
    /**
     * Same "levitateSmallRock" input as animLevitateSmallRock.
     */
    public static final int animLevitateSmallRock2 =  PlatformService.computeHash("levitateSmallRock");
    /**
     * The hashed text is spelled differently from the field name. The id follows the text.
     */
    public static final int animBoomerang =  PlatformService.computeHash("boomarang");
    /**
     * Same "levitateSnowBall" input as animLevitateSnowBall.
     */
    public static final int animLevitateSnowBall2 =  PlatformService.computeHash("levitateSnowBall");

    /**
     * The treasure fields hash text spelled differently from their field names. Keep each text as
     * it stands, since the ids come from the text.
     */
    public static final int animTreasureBigStand =  PlatformService.computeHash("tresureBigStand");
    public static final int animTreasureBigOpen =  PlatformService.computeHash("tresureBigOpen");
    public static final int animTreasureBigOpenWobble =  PlatformService.computeHash("tresureBigOpenWobble");
    /**
     * The text's spelling differs from the field name, which is usual for this group.
     */
    public static final int animTreasureBigEmpty =  PlatformService.computeHash("tresureBigEmty");
    public static final int animTreasureSmallStand =  PlatformService.computeHash("tresureSmallStand");
    public static final int animTreasureSmallOpen =  PlatformService.computeHash("tresureSmallOpen");
    public static final int animTreasureSmallEmpty =  PlatformService.computeHash("tresureSmallEmty");
    /**
     * The text's spelling differs from the field name in two places. The id follows the text.
     */
    public static final int animTreasureSmallOpenWobble =  PlatformService.computeHash("tresureSmallOpenWooble");
    /**
     * "levitateHealth" is hashed only here.
     */
    public static final int animLevitateHealth =  PlatformService.computeHash("levitateHealth");
    /**
     * The text begins with a digit. It is hashed as the characters "1up", not as a number.
     */
    public static final int animOneUp =  PlatformService.computeHash("1up");
    /**
     * This is hashed as the characters "2up".
     */
    public static final int animTwoUp =  PlatformService.computeHash("2up");

    /**
     * "sit" and "backSit" differ. The back texts put a prefix on "sit", "flying" and
     * "expanding_wings".
     */
    public static final int animSit =  PlatformService.computeHash("sit");
    public static final int animBackSit =  PlatformService.computeHash("backSit");
    /**
     * Same "flying" input as animFlying.
     */
    public static final int animFlying2 =  PlatformService.computeHash("flying");
    public static final int animBackFlying =  PlatformService.computeHash("backFlying");
    /**
     * The underscore is part of the hashed text.
     */
    public static final int animExpandingWings =  PlatformService.computeHash("expanding_wings");
    /**
     * "backExpanding_wings" keeps the underscore of "expanding_wings".
     */
    public static final int animBackExpandingWings =  PlatformService.computeHash("backExpanding_wings");


    public static final int animStand28 =  PlatformService.computeHash("stand");
    /**
     * The hashed text is spelled differently from the field name. Only the text determines the id.
     */
    public static final int animBatFlying =  PlatformService.computeHash("batFlaying");
    /**
     * The underscore and the trailing segment are both part of the hashed text.
     */
    public static final int animBatSlowFlyTemp =  PlatformService.computeHash("batSlowFly_Temp");
    /**
     * "blackBatFlying" is spelled Flying, while animBatFlying hashes "batFlaying".
     */
    public static final int animBlackBatFlying =  PlatformService.computeHash("blackBatFlying");

    public static final int animStand29 =  PlatformService.computeHash("stand");
    /**
     * Same "fly" input as animFly.
     */
    public static final int animFly5 =  PlatformService.computeHash("fly");

    /**
     * "evaStand" and "eveGenie" begin with different syllables, and each is hashed as written.
     */
    public static final int animEvaStand = PlatformService.computeHash("evaStand");
    public static final int animGenieStand = PlatformService.computeHash("genieStand");
    public static final int animKidStand = PlatformService.computeHash("kidStand");
    /**
     * "genie" is separate from "genieStand", "eveGenie" and "kidGenie".
     */
    public static final int animGenie = PlatformService.computeHash("genie");
    public static final int animEveGenie = PlatformService.computeHash("eveGenie");
    public static final int animKidGenie = PlatformService.computeHash("kidGenie");
    /**
     * "on" and "off" are short texts; any other field hashing "on" or "off" would share these ids.
     */
    public static final int animOn = PlatformService.computeHash("on");
    public static final int animOff = PlatformService.computeHash("off");

    /**
     * The text starts with a capital "S". This one and the next are the only ones here in that
     * form, and case is part of the input.
     */
    public static final int animStuckerIn = PlatformService.computeHash("StuckerIn");
    /**
     * "StuckerOut" keeps the capital "S" of "StuckerIn".
     */
    public static final int animStuckerOut = PlatformService.computeHash("StuckerOut");
    /**
     * "small", "mid" and "heavy" are each hashed once.
     */
    public static final int animSmall = PlatformService.computeHash("small");
    public static final int animMid = PlatformService.computeHash("mid");
    public static final int animHeavy = PlatformService.computeHash("heavy");

    /**
     * "bigRock" here, while ANIM_BIG_ROCK near the end hashes its own upper-case name.
     */
    public static final int animBigRock = PlatformService.computeHash("bigRock");
    public static final int animBrokenRock = PlatformService.computeHash("brokenRock");

    /**
     * Same "walk" input as animWalk.
     */
    public static final int animWalk22 = PlatformService.computeHash("walk");

    public static final int animDie37 = PlatformService.computeHash("die");

    /**
     * "normal" is separate from the texts that end in "Normal", such as "springNormal".
     */
    public static final int animNormal = PlatformService.computeHash("normal");
    /**
     * "blast" is separate from the "2blast" of animBlast2 and from the texts ending in "Blast".
     */
    public static final int animBlast = PlatformService.computeHash("blast");

    /**
     * cashewnut, gauvava and nut each have a base text, a Trat text and a Blast text.
     * "cashewnutBlast" is shared by animCashewnutBlast and animCashewnutBlast2.
     */
    public static final int animCashewnut =  PlatformService.computeHash("cashewnut");
    public static final int animCashewnutTrat =  PlatformService.computeHash("cashewnutTrat");
    public static final int animCashewnutBlast2 =  PlatformService.computeHash("cashewnutBlast");
    /**
     * "gauvava" is hashed as written.
     */
    public static final int animGauvava =  PlatformService.computeHash("gauvava");
    public static final int animGauvavaTrat =  PlatformService.computeHash("gauvavaTrat");
    public static final int animGauvavaBlast =  PlatformService.computeHash("gauvavaBlast");
    public static final int animNut =  PlatformService.computeHash("nut");
    public static final int animNutTrat =  PlatformService.computeHash("nutTrat");
    public static final int animNutBlast =  PlatformService.computeHash("nutBlast");
    /**
     * papaya, pineapple, pumpkin and watermelon each have Fall, Fall2 and Blast texts. Fall and
     * Fall2 differ only by the trailing digit.
     */
    public static final int animPapayaFall =  PlatformService.computeHash("papayaFall");
    public static final int animPapayaFall2 =  PlatformService.computeHash("papayaFall2");
    public static final int animPapayaBlast =  PlatformService.computeHash("papayaBlast");
    public static final int animPineappleFall =  PlatformService.computeHash("pineappleFall");
    public static final int animPineappleFall2 =  PlatformService.computeHash("pineappleFall2");
    public static final int animPineappleBlast =  PlatformService.computeHash("pineappleBlast");
    public static final int animPumpkinFall =  PlatformService.computeHash("pumpkinFall");
    public static final int animPumpkinFall2 =  PlatformService.computeHash("pumpkinFall2");
    public static final int animPumpkinBlast =  PlatformService.computeHash("pumpkinBlast");
    public static final int animWatermelonFall =  PlatformService.computeHash("watermelonFall");
    public static final int animWatermelonFall2 =  PlatformService.computeHash("watermelonFall2");
    public static final int animWatermelonBlast =  PlatformService.computeHash("watermelonBlast");

    /**
     * "caveFallingSpike" and "caveSpikeBreak" here; the ice and iron pairs further down repeat the
     * same pattern with other prefixes.
     */
    public static final int animCaveFallingSpike =  PlatformService.computeHash("caveFallingSpike");
    public static final int animCaveSpikeBreak =  PlatformService.computeHash("caveSpikeBreak");

    /**
     * "coconut" and "coconutBreak" are separate texts.
     */
    public static final int animCoconut =  PlatformService.computeHash("coconut");
    public static final int animCoconutBreak =  PlatformService.computeHash("coconutBreak");

    /**
     * "stand1" is an input of its own, not plain "stand".
     */
    public static final int animStand1 =  PlatformService.computeHash("stand1");
    /**
     * "attack1" is an input of its own, not plain "attack".
     */
    public static final int animAttack1 =  PlatformService.computeHash("attack1");
    /**
     * This hashes "stand2". animStand2 hashes plain "stand", so the two fields differ in input
     * despite similar names.
     */
    public static final int animStand2Pose =  PlatformService.computeHash("stand2");
    /**
     * This hashes "attack2". animAttack2 hashes plain "attack".
     */
    public static final int animAttack2b =  PlatformService.computeHash("attack2");



    /**
     * The ice and iron spike texts are each hashed once.
     */
    public static final int animIceFallingSpike =  PlatformService.computeHash("iceFallingSpike");
    public static final int animIceSpikeBreak =  PlatformService.computeHash("iceSpikeBreak");
    public static final int animIronFallingSpike =  PlatformService.computeHash("ironFallingSpike");
    public static final int animIronSpikeBreak =  PlatformService.computeHash("ironSpikeBreak");









    // ------------------------------------------------------------------------------------------------------------------------
    //		MAINMENU OBJECT ANIMATION
    // ------------------------------------------------------------------------------------------------------------------------
    public static final int animPointerFour =  PlatformService.computeHash("pointer'4");

    /**
     * The main-menu ids follow the same rule as above: each is computeHash of its text, evaluated
     * once when the class is initialized.
     */
    public static final int animCredits =  PlatformService.computeHash("credits");
    /**
     * "exit", "help", "play" and "title" are short, general texts; any later field hashing one of
     * them would share its id.
     */
    public static final int animExit =  PlatformService.computeHash("exit");
    public static final int animHelp =  PlatformService.computeHash("help");
    /**
     * "menuComing" and "menuLooped" differ, and "titleLooped" is separate from "title".
     */
    public static final int animMenuComing =  PlatformService.computeHash("menuComing");
    public static final int animMenuLooped =  PlatformService.computeHash("menuLooped");
    public static final int animPlay =  PlatformService.computeHash("play");
    public static final int animTitle =  PlatformService.computeHash("title");
    public static final int animTitleLooped =  PlatformService.computeHash("titleLooped");


    /**
     * The SoundOff and SoundOn texts differ only in their last word.
     */
    public static final int animComingOutSoundOff =  PlatformService.computeHash("comingOutSoundOff");
    public static final int animComingOutSoundOn =  PlatformService.computeHash("comingOutSoundOn");
    /**
     * "defaultClosed" and "defaultOpened" are separate texts.
     */
    public static final int animDefaultClosed =  PlatformService.computeHash("defaultClosed");
    public static final int animDefaultOpened =  PlatformService.computeHash("defaultOpened");
    /**
     * "feedback" is hashed only here.
     */
    public static final int animFeedback =  PlatformService.computeHash("feedback");
    public static final int animGoingInSoundOff =  PlatformService.computeHash("goingInSoundOff");
    public static final int animGoingInSoundOn =  PlatformService.computeHash("goingInSoundOn");
    /**
     * The text is all lower case, unlike the field name.
     */
    public static final int animMoreGames =  PlatformService.computeHash("moregames");

    /**
     * These three use short, general texts. Any other field hashing "start", "loop" or "end" would
     * hold the same id.
     */
    public static final int animStart =  PlatformService.computeHash("start");
    /**
     * "loop" is separate from the texts ending in "Loop", such as "dieLoop".
     */
    public static final int animLoop =  PlatformService.computeHash("loop");
    /**
     * "end" is separate from the texts ending in "End", such as "rollEnd".
     */
    public static final int animEnd =  PlatformService.computeHash("end");

    // ------------------------------------------------------------------------------------------------------------------------
    //		IDS ADDED FOR THE CALLERS
    // ------------------------------------------------------------------------------------------------------------------------
    /**
     * Sound ids that callers unbox with intValue(). Each hashes the name of its sound file where a
     * caller loads one, else the field's own name; those whose sound the game loads or plays under
     * an event id take that id.
     */
    public static final Integer SOUND_ABILITY = eventId508;
    /**
     * A fresh Integer wraps the hash of the field's own name, so it is not == to any other field,
     * even one with the same value.
     */
    public static final Integer SOUND_BUBBLE_APPEAR = new Integer(PlatformService.computeHash("SOUND_BUBBLE_APPEAR"));
    public static final Integer SOUND_BUBBLE_HIT = new Integer(PlatformService.computeHash("SOUND_BUBBLE_HIT"));
    public static final Integer SOUND_BUBBLE_SHOOT = new Integer(PlatformService.computeHash("SOUND_BUBBLE_SHOOT"));
    public static final Integer SOUND_CANNON_FUSE = new Integer(PlatformService.computeHash("SOUND_CANNON_FUSE"));
    public static final Integer SOUND_CANNON_MOVE = new Integer(PlatformService.computeHash("SOUND_CANNON_MOVE"));
    /**
     * SOUND_DEATH hashes its own upper-case name, while soundDeath below is the eventId503 object,
     * so the two do not share a value.
     */
    public static final Integer SOUND_DEATH = new Integer(PlatformService.computeHash("SOUND_DEATH"));
    public static final Integer SOUND_HURT = new Integer(PlatformService.computeHash("SOUND_HURT"));
    /**
     * SOUND_JUMP is the eventId501 object itself, so its intValue() is 501, not a hash.
     */
    public static final Integer SOUND_JUMP = eventId501;
    public static final Integer SOUND_SHOOT = new Integer(PlatformService.computeHash("SOUND_SHOOT"));
    /**
     * SOUND_STOMP is the same object as eventId551 and eventId551Alias.
     */
    public static final Integer SOUND_STOMP = eventId551;
    public static final Integer sndBabySpawn = new Integer(PlatformService.computeHash("sndBabySpawn"));
    public static final Integer sndBossDeath = new Integer(PlatformService.computeHash("sndBossDeath"));
    /**
     * "bullAttack" is also the text of animBullAttack. The Integer is new, but its intValue()
     * equals that animation id.
     */
    public static final Integer sndBullAttack = new Integer(PlatformService.computeHash("bullAttack"));
    /**
     * "hurt" is the text of animHurt, so intValue() matches it. Comparing this Integer with an int
     * field by == unboxes it and compares the values.
     */
    public static final Integer sndUrakaHurt = new Integer(PlatformService.computeHash("hurt"));
    /**
     * soundUrakaLand also hashes "urakaLand". The two Integers are equal by equals() but are
     * separate objects.
     */
    public static final Integer sndUrakaLand = new Integer(PlatformService.computeHash("urakaLand"));
    /**
     * "laugh", as in animLaugh and soundUrakaLaugh.
     */
    public static final Integer sndUrakaLaugh = new Integer(PlatformService.computeHash("laugh"));
    public static final Integer sndUrakaRising = new Integer(PlatformService.computeHash("rising"));
    /**
     * "rotator" here, not the "rootator" of animRootator.
     */
    public static final Integer sndUrakaRotator = new Integer(PlatformService.computeHash("rotator"));
    /**
     * "slap", as in animSlap.
     */
    public static final Integer sndUrakaSlap = new Integer(PlatformService.computeHash("slap"));
    /**
     * soundBigBallBounce is the eventId730 object, so its value is 730.
     */
    public static final Integer soundBigBallBounce = eventId730;
    public static final Integer soundBonusPickup = new Integer(PlatformService.computeHash("soundBonusPickup"));
    public static final Integer soundBossDie = new Integer(PlatformService.computeHash("soundBossDie"));
    /**
     * "cloning" is hashed without the sound prefix of the field name.
     */
    public static final Integer soundCloning = new Integer(PlatformService.computeHash("cloning"));
    /**
     * soundDeath is the eventId503 object; SOUND_DEATH above is a hash and a different value.
     */
    public static final Integer soundDeath = eventId503;
    public static final Integer soundExplosion = new Integer(PlatformService.computeHash("soundExplosion"));
    /**
     * This is the eventId535 object, so its value is 535.
     */
    public static final Integer soundExtraLife = eventId535;
    public static final Integer soundFlight = new Integer(PlatformService.computeHash("soundFlight"));
    /**
     * soundHealthPickup and soundHealthTaken are one object, eventId532, so == between them is
     * true.
     */
    public static final Integer soundHealthPickup = eventId532;
    public static final Integer soundHealthTaken = eventId532;
    public static final Integer soundHit = new Integer(PlatformService.computeHash("soundHit"));
    /**
     * This is the eventId509 object, so its value is 509.
     */
    public static final Integer soundLaunch = eventId509;
    public static final Integer soundLunge = new Integer(PlatformService.computeHash("soundLunge"));
    /**
     * This is the eventId531 object, so its value is 531.
     */
    public static final Integer soundPickup = eventId531;
    /**
     * "shockwave" is hashed without the sound prefix of the field name.
     */
    public static final Integer soundShockwave = new Integer(PlatformService.computeHash("shockwave"));
    /**
     * "shoot", as in animShoot and animShoot2, so this Integer unboxes to that same id.
     */
    public static final Integer soundShoot = new Integer(PlatformService.computeHash("shoot"));
    /**
     * "spawnBounceBall" here and "spawning" on the next line are both hashed without the sound
     * prefix.
     */
    public static final Integer soundSpawnBounceBall = new Integer(PlatformService.computeHash("spawnBounceBall"));
    public static final Integer soundSpawning = new Integer(PlatformService.computeHash("spawning"));
    /**
     * This is the eventId538 object, so its value is 538.
     */
    public static final Integer soundTreasureOpen = eventId538;
    /**
     * Same "hurt" text as sndUrakaHurt but a separate Integer, so equals() is true and == is
     * false.
     */
    public static final Integer soundUrakaHurt = new Integer(PlatformService.computeHash("hurt"));
    public static final Integer soundUrakaLand = new Integer(PlatformService.computeHash("urakaLand"));
    public static final Integer soundUrakaLaugh = new Integer(PlatformService.computeHash("laugh"));
    /**
     * This is the eventId534 object, so its value is 534.
     */
    public static final Integer soundWeaponPickup = eventId534;
    /**
     * soundWindup hashes its own name, prefix included.
     */
    public static final Integer soundWindup = new Integer(PlatformService.computeHash("soundWindup"));

    /**
     * Animation, event and sound ids read as plain ints. The ANIM_* fields hash the same texts as
     * their camel-case twins above (ANIM_DIE_13 as animDie13); the others hash the field's own name,
     * but for a sound that its caller loads under an event id, which it takes.
     */
    public static final int ANIM_ATTACK_3 =  PlatformService.computeHash("attack");
    /**
     * ANIM_BIG_ROCK hashes its own name, not the "bigRock" of animBigRock, so the two ids come
     * from different inputs.
     */
    public static final int ANIM_BIG_ROCK =  PlatformService.computeHash("ANIM_BIG_ROCK");
    public static final int ANIM_BROKEN_ROCK =  PlatformService.computeHash("ANIM_BROKEN_ROCK");
    /**
     * "die", as in animDie3.
     */
    public static final int ANIM_DIE3 =  PlatformService.computeHash("die");
    public static final int ANIM_DIE_13 =  PlatformService.computeHash("die");
    public static final int ANIM_DIE_20 =  PlatformService.computeHash("die");
    public static final int ANIM_DIE_26 =  PlatformService.computeHash("die");
    /**
     * "floting", as in animFloting.
     */
    public static final int ANIM_FLOTING =  PlatformService.computeHash("floting");
    /**
     * "jumpOverDie", as in animJumpOverDie9.
     */
    public static final int ANIM_JUMP_OVER_DIE_9 =  PlatformService.computeHash("jumpOverDie");
    /**
     * An int copy of the field above, so it must stay declared below it.
     */
    public static final int ANIM_JUMP_OVER_DIE_9_ALIAS =  ANIM_JUMP_OVER_DIE_9;
    public static final int ANIM_ROLL_8 =  PlatformService.computeHash("roll");
    public static final int ANIM_STAND_15 =  PlatformService.computeHash("stand");
    public static final int ANIM_STAND_19 =  PlatformService.computeHash("stand");
    public static final int ANIM_STAND_8 =  PlatformService.computeHash("stand");
    public static final int ANIM_STONE_HURT_10 =  PlatformService.computeHash("stoneHurt");
    /**
     * ANIM_STONE_HURT_TWO hashes plain "stoneHurt", the input of animStoneHurt2, not the
     * "stoneHurt2" text of animStoneHurtTwo.
     */
    public static final int ANIM_STONE_HURT_TWO =  PlatformService.computeHash("stoneHurt");
    public static final int ANIM_STUCK_OUT_6 =  PlatformService.computeHash("stuckOut");
    public static final int ANIM_WALK_11 =  PlatformService.computeHash("walk");
    /**
     * ATTACK and the other upper-case names below hash their own text, which differs from
     * lower-case texts such as "attack" only by case; whether that gives different ids depends on
     * how computeHash treats case.
     */
    public static final int ATTACK =  PlatformService.computeHash("ATTACK");
    public static final int BOUNCE_CHARGE =  PlatformService.computeHash("BOUNCE_CHARGE");
    public static final int BOUNCE_HIT =  PlatformService.computeHash("BOUNCE_HIT");
    public static final int BOUNCE_JUMP =  PlatformService.computeHash("BOUNCE_JUMP");
    public static final int BOUNCE_LAND =  PlatformService.computeHash("BOUNCE_LAND");
    public static final int BOUNCE_ROLL =  PlatformService.computeHash("BOUNCE_ROLL");
    public static final int BOUNCE_ROLL_START =  PlatformService.computeHash("BOUNCE_ROLL_START");
    public static final int BOUNCE_SKID =  PlatformService.computeHash("BOUNCE_SKID");
    public static final int BOUNCE_SPIN =  PlatformService.computeHash("BOUNCE_SPIN");
    public static final int BOUNCE_STOP =  PlatformService.computeHash("BOUNCE_STOP");
    /**
     * BOUNCING_BOMB_IMPACT_SOUND hashes its own name and is an int, unlike the Integer sound
     * fields above.
     */
    public static final int BOUNCING_BOMB_IMPACT_SOUND =  PlatformService.computeHash("BOUNCING_BOMB_IMPACT_SOUND");
    /**
     * BUBBLE_APPEAR differs from the text of SOUND_BUBBLE_APPEAR by its prefix, so the two are
     * separate inputs.
     */
    public static final int BUBBLE_APPEAR =  PlatformService.computeHash("BUBBLE_APPEAR");
    public static final int BUBBLE_ATTACK =  PlatformService.computeHash("BUBBLE_ATTACK");
    public static final int BUBBLE_DEATH =  PlatformService.computeHash("BUBBLE_DEATH");
    /**
     * BUBBLE_HIT and SOUND_BUBBLE_HIT likewise differ by prefix.
     */
    public static final int BUBBLE_HIT =  PlatformService.computeHash("BUBBLE_HIT");
    public static final int BUBBLE_IDLE =  PlatformService.computeHash("BUBBLE_IDLE");
    public static final int BUBBLE_MOVE =  PlatformService.computeHash("BUBBLE_MOVE");
    public static final int BUBBLE_PUSH =  PlatformService.computeHash("BUBBLE_PUSH");
    public static final int BUBBLE_SHADOW =  PlatformService.computeHash("BUBBLE_SHADOW");
    /**
     * BUBBLE_SHOOT and SOUND_BUBBLE_SHOOT likewise differ by prefix.
     */
    public static final int BUBBLE_SHOOT =  PlatformService.computeHash("BUBBLE_SHOOT");
    public static final int BUBBLE_SPAWN =  PlatformService.computeHash("BUBBLE_SPAWN");
    public static final int BUBBLE_SPECIAL =  PlatformService.computeHash("BUBBLE_SPECIAL");
    /**
     * The BULFY, BULLIAN and CENTIPEE names are each hashed once, as written.
     */
    public static final int BULFY_DIE =  PlatformService.computeHash("BULFY_DIE");
    public static final int BULFY_HIT =  PlatformService.computeHash("BULFY_HIT");
    public static final int BULFY_HURT =  PlatformService.computeHash("BULFY_HURT");
    public static final int BULFY_KNOCKBACK =  PlatformService.computeHash("BULFY_KNOCKBACK");
    public static final int BULFY_MOVE =  PlatformService.computeHash("BULFY_MOVE");
    public static final int BULFY_RECOVER =  PlatformService.computeHash("BULFY_RECOVER");
    public static final int BULFY_RISE =  PlatformService.computeHash("BULFY_RISE");
    public static final int BULFY_STAND =  PlatformService.computeHash("BULFY_STAND");
    public static final int BULFY_STUNNED =  PlatformService.computeHash("BULFY_STUNNED");
    public static final int BULFY_WALK =  PlatformService.computeHash("BULFY_WALK");
    public static final int BULLIAN_DIE =  PlatformService.computeHash("BULLIAN_DIE");
    public static final int BULLIAN_HIT =  PlatformService.computeHash("BULLIAN_HIT");
    public static final int BULLIAN_HURT =  PlatformService.computeHash("BULLIAN_HURT");
    public static final int BULLIAN_WALK =  PlatformService.computeHash("BULLIAN_WALK");
    public static final int CENTIPEE_DIE =  PlatformService.computeHash("CENTIPEE_DIE");
    public static final int CENTIPEE_GRABBED =  PlatformService.computeHash("CENTIPEE_GRABBED");
    public static final int CENTIPEE_HURT =  PlatformService.computeHash("CENTIPEE_HURT");
    public static final int CENTIPEE_WALK =  PlatformService.computeHash("CENTIPEE_WALK");
    public static final int FALL =  PlatformService.computeHash("FALL");
    public static final int FALL_LOOP =  PlatformService.computeHash("FALL_LOOP");
    public static final int GLIDE =  PlatformService.computeHash("GLIDE");
    /**
     * Upper-case "HURT", as opposed to the "hurt" of animHurt.
     */
    public static final int HURT =  PlatformService.computeHash("HURT");
    /**
     * Upper-case "IDLE", as opposed to the "idle" of animIdle.
     */
    public static final int IDLE =  PlatformService.computeHash("IDLE");
    public static final int INDICATOR_ARROW =  PlatformService.computeHash("INDICATOR_ARROW");
    public static final int INVERTED_IDLE =  PlatformService.computeHash("INVERTED_IDLE");
    public static final int INVERTED_MOVE =  PlatformService.computeHash("INVERTED_MOVE");
    /**
     * Upper-case "JUMP", as opposed to the "jump" of animJump.
     */
    public static final int JUMP =  PlatformService.computeHash("JUMP");
    public static final int LAND =  PlatformService.computeHash("LAND");
    public static final int LOOK_DOWN =  PlatformService.computeHash("LOOK_DOWN");
    public static final int LOOK_UP =  PlatformService.computeHash("LOOK_UP");
    /**
     * Unboxes eventId576 to the int 576 during initialization. That field is declared above and
     * already holds its Integer, so the unboxing does not meet null.
     */
    public static final int OBSTACLE_ROCK_BREAK_SOUND_ID =  eventId576;
    public static final int PLAYER_IDLE =  PlatformService.computeHash("PLAYER_IDLE");
    public static final int PLAYER_IDLE_CARRYING =  PlatformService.computeHash("PLAYER_IDLE_CARRYING");
    public static final int PLAYER_IDLE_SWING =  PlatformService.computeHash("PLAYER_IDLE_SWING");
    public static final int PLAYER_SHOOT_AIR =  PlatformService.computeHash("PLAYER_SHOOT_AIR");
    public static final int PLAYER_SHOOT_INVERTED =  PlatformService.computeHash("PLAYER_SHOOT_INVERTED");
    public static final int PLAYER_SHOOT_STAND =  PlatformService.computeHash("PLAYER_SHOOT_STAND");
    public static final int PUSH =  PlatformService.computeHash("PUSH");
    /**
     * Upper-case "ROLL", as opposed to the "roll" of animRoll.
     */
    public static final int ROLL =  PlatformService.computeHash("ROLL");
    /**
     * Upper-case "RUN", as opposed to the "run" of animRun.
     */
    public static final int RUN =  PlatformService.computeHash("RUN");
    public static final int SKID =  PlatformService.computeHash("SKID");
    public static final int SLIDE =  PlatformService.computeHash("SLIDE");
    public static final int SLIDE_ATTACK =  PlatformService.computeHash("SLIDE_ATTACK");
    public static final int SLIDE_END =  PlatformService.computeHash("SLIDE_END");
    public static final int SPRING_JUMP =  PlatformService.computeHash("SPRING_JUMP");
    public static final int SPRING_LAND =  PlatformService.computeHash("SPRING_LAND");
    public static final int SPRINT =  PlatformService.computeHash("SPRINT");
    public static final int STATE_AIR_ATTACK =  PlatformService.computeHash("STATE_AIR_ATTACK");
    public static final int STATE_ATTACK =  PlatformService.computeHash("STATE_ATTACK");
    public static final int STUMBLE =  PlatformService.computeHash("STUMBLE");
    public static final int TELEPORT_IN =  PlatformService.computeHash("TELEPORT_IN");
    public static final int TELEPORT_OUT =  PlatformService.computeHash("TELEPORT_OUT");
    public static final int THROW =  PlatformService.computeHash("THROW");
    /**
     * Upper-case "TURN", as opposed to the "turn" of animTurn.
     */
    public static final int TURN =  PlatformService.computeHash("TURN");
    /**
     * Upper-case "WALK", as opposed to the "walk" of animWalk.
     */
    public static final int WALK =  PlatformService.computeHash("WALK");
    public static final int WINGED_STUNNED =  PlatformService.computeHash("WINGED_STUNNED");
    /**
     * From here on, each field hashes its own name with the anim prefix included, so animBombIdle1
     * hashes "animBombIdle1".
     */
    public static final int animBomb8 =  PlatformService.computeHash("animBomb8");
    public static final int animBombFall1 =  PlatformService.computeHash("animBombFall1");
    public static final int animBombFall2 =  PlatformService.computeHash("animBombFall2");
    public static final int animBombFall3 =  PlatformService.computeHash("animBombFall3");
    public static final int animBombFall4 =  PlatformService.computeHash("animBombFall4");
    public static final int animBombFall5 =  PlatformService.computeHash("animBombFall5");
    public static final int animBombFall6 =  PlatformService.computeHash("animBombFall6");
    public static final int animBombFall7 =  PlatformService.computeHash("animBombFall7");
    public static final int animBombIdle1 =  PlatformService.computeHash("animBombIdle1");
    /**
     * animBombIdle10 and animBombIdle11 are declared before animBombIdle2, and no animBombIdle8
     * field exists; order has no effect on the values.
     */
    public static final int animBombIdle10 =  PlatformService.computeHash("animBombIdle10");
    public static final int animBombIdle11 =  PlatformService.computeHash("animBombIdle11");
    public static final int animBombIdle2 =  PlatformService.computeHash("animBombIdle2");
    public static final int animBombIdle3 =  PlatformService.computeHash("animBombIdle3");
    public static final int animBombIdle4 =  PlatformService.computeHash("animBombIdle4");
    public static final int animBombIdle5 =  PlatformService.computeHash("animBombIdle5");
    public static final int animBombIdle6 =  PlatformService.computeHash("animBombIdle6");
    public static final int animBombIdle7 =  PlatformService.computeHash("animBombIdle7");
    public static final int animBombIdle9 =  PlatformService.computeHash("animBombIdle9");
    public static final int animBrake =  PlatformService.computeHash("animBrake");
    public static final int animIntro =  PlatformService.computeHash("animIntro");
    public static final int animJumpNormal =  PlatformService.computeHash("animJumpNormal");
    public static final int animMissile =  PlatformService.computeHash("animMissile");
    public static final int animProjectileMove =  PlatformService.computeHash("animProjectileMove");
    public static final int animSharkAttack =  PlatformService.computeHash("animSharkAttack");
    public static final int animSharkDie =  PlatformService.computeHash("animSharkDie");
    public static final int animSharkHurt =  PlatformService.computeHash("animSharkHurt");
    public static final int animSharkSwim =  PlatformService.computeHash("animSharkSwim");
    public static final int animShockwaveDie =  PlatformService.computeHash("animShockwaveDie");
    public static final int animShockwaveHurt =  PlatformService.computeHash("animShockwaveHurt");
    public static final int animShockwaveIdle =  PlatformService.computeHash("animShockwaveIdle");
    public static final int animShockwaveJump =  PlatformService.computeHash("animShockwaveJump");
    public static final int animShockwaveRespawn =  PlatformService.computeHash("animShockwaveRespawn");
    public static final int animShockwaveRoll =  PlatformService.computeHash("animShockwaveRoll");
    public static final int animShockwaveRollEnd =  PlatformService.computeHash("animShockwaveRollEnd");
    public static final int animShockwaveRollStart =  PlatformService.computeHash("animShockwaveRollStart");
    public static final int animShockwaveStuck =  PlatformService.computeHash("animShockwaveStuck");
    public static final int animShockwaveStuckIn =  PlatformService.computeHash("animShockwaveStuckIn");
    public static final int animSwingingRopeNormal =  PlatformService.computeHash("animSwingingRopeNormal");
    /**
     * The four bush texts differ in both their First/Second part and their Primary/Secondary part.
     */
    public static final int bushFirstPrimary =  PlatformService.computeHash("bushFirstPrimary");
    public static final int bushFirstSecondary =  PlatformService.computeHash("bushFirstSecondary");
    public static final int bushSecondPrimary =  PlatformService.computeHash("bushSecondPrimary");
    public static final int bushSecondSecondary =  PlatformService.computeHash("bushSecondSecondary");
    /**
     * "chaserHurt" and "chaserHurtAlt" are separate inputs.
     */
    public static final int chaserAttack =  PlatformService.computeHash("chaserAttack");
    public static final int chaserDie =  PlatformService.computeHash("chaserDie");
    public static final int chaserHurt =  PlatformService.computeHash("chaserHurt");
    public static final int chaserHurtAlt =  PlatformService.computeHash("chaserHurtAlt");
    public static final int chaserIdle =  PlatformService.computeHash("chaserIdle");
    public static final int chaserWarn =  PlatformService.computeHash("chaserWarn");
    public static final int destroySound =  PlatformService.computeHash("destroySound");
    /**
     * eventIdDefeat and eventIdDieImpact are hashes of their names, not boxed numbers like the
     * eventIdNNN fields, and isValidId has no special meaning for them.
     */
    public static final int eventIdDefeat =  PlatformService.computeHash("eventIdDefeat");
    public static final int eventIdDieImpact =  PlatformService.computeHash("eventIdDieImpact");
    public static final int fishyDie =  PlatformService.computeHash("fishyDie");
    public static final int fishyHurt =  PlatformService.computeHash("fishyHurt");
    public static final int fishySwim =  PlatformService.computeHash("fishySwim");
    public static final int gritDie =  PlatformService.computeHash("gritDie");
    public static final int gritHide =  PlatformService.computeHash("gritHide");
    public static final int gritHurt =  PlatformService.computeHash("gritHurt");
    public static final int gritHurtAlt =  PlatformService.computeHash("gritHurtAlt");
    public static final int gritIdle =  PlatformService.computeHash("gritIdle");
    public static final int gritRevive =  PlatformService.computeHash("gritRevive");
    public static final int gritStunned =  PlatformService.computeHash("gritStunned");
    public static final int gritWalk =  PlatformService.computeHash("gritWalk");
    public static final int hoaxDie =  PlatformService.computeHash("hoaxDie");
    public static final int hoaxHurt =  PlatformService.computeHash("hoaxHurt");
    public static final int hoaxHurtAlt =  PlatformService.computeHash("hoaxHurtAlt");
    public static final int hoaxWalk =  PlatformService.computeHash("hoaxWalk");
    public static final int hoaxWalkAlt =  PlatformService.computeHash("hoaxWalkAlt");
    /**
     * sharkBiteSound hashes "bite", not its own name.
     */
    public static final int sharkBiteSound =  PlatformService.computeHash("bite");
    /**
     * soundBossDefeated differs from the texts of soundBossDie and sndBossDeath, which are
     * Integers rather than ints.
     */
    public static final int soundBossDefeated =  PlatformService.computeHash("soundBossDefeated");

}
