/*
 * Models a child mob whose growth stage advances with world time since its birth time, keeping
 * name, gender and stage in synced entity data and birth time, condition, cradle state and timers
 * in plain fields. Each server tick runs a throttled growth check, counts down the cradle timer,
 * and at night may put a baby into sleep mode. A stage change updates the synced stage, recomputes
 * size, rebuilds the name tag and messages one nearby player. Saving and loading cover every field
 * except lastGrowthCheck, then rebuild size and name tag.
 */
package com.daltemex.entity;

import com.daltemex.marriage.ChildGrowthStage;
import com.daltemex.marriage.GeneticCondition;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * ChildNPCEntity — Evlilikten doğan çocuk NPC.
 */
public class ChildNPCEntity extends PathfinderMob {

    // ── Sync Data ─────────────────────────────────────────────────────
    private static final EntityDataAccessor<String>  CHILD_NAME  =
        SynchedEntityData.m_135353_(ChildNPCEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> IS_GIRL     =
        SynchedEntityData.m_135353_(ChildNPCEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The stage is synced as its enum constant name, the same string written under GrowthStage and
     * read back with valueOf.
     */
    private static final EntityDataAccessor<String>  GROWTH_STAGE =
        SynchedEntityData.m_135353_(ChildNPCEntity.class, EntityDataSerializers.f_135030_);

    // ── Data ──────────────────────────────────────────────────────────
    private long           birthTime     = -1;
    /**
     * Only STRONG and WEAK change the name tag; any other condition adds no icon.
     */
    private GeneticCondition condition  = GeneticCondition.NORMAL;
    private ChildGrowthStage currentStage = ChildGrowthStage.BABY;
    private boolean        inCradle     = false;
    /**
     * Counts down once per server tick while inCradle is set; cradle state ends on the tick it
     * reaches 0 or below.
     */
    private int            cradleTimer  = 0;
    /**
     * Not saved, so after a load it restarts at 0 and the first qualifying tick with a game time
     * above 200 runs a growth check at once.
     */
    private long           lastGrowthCheck = 0L;

    // ── Constructor ───────────────────────────────────────────────────
    public ChildNPCEntity(EntityType<? extends ChildNPCEntity> type, Level level) {
        super(type, level);
        this.m_20340_(true);  // Custom name görünür
    }

    // ── Özellikler ────────────────────────────────────────────────────
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the PathfinderMob base builder and sets three attribute values; callers
        // receive the builder unbuilt.
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_,  10.0)
            .m_22268_(Attributes.f_22279_,   0.22)
            .m_22268_(Attributes.f_22277_,  16.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete, so FloatGoal at 1 takes precedence over looking at
        // players, strolling at speed factor 0.8 and random looking.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // These defaults hold before any setter runs: a boy named Bebek at BABY stage, until
        // setChildName, setGirl or a load overwrite them.
        this.f_19804_.m_135372_(CHILD_NAME,   "Bebek");
        this.f_19804_.m_135372_(IS_GIRL,      false);
        this.f_19804_.m_135372_(GROWTH_STAGE, ChildGrowthStage.BABY.name());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Nothing below runs when the level flag f_46443_ is set or while birthTime is still -1 or
        // 0.
        if (m_9236_().f_46443_ || birthTime <= 0) return;
        long gameTime = m_9236_().m_46467_();

        // Her 200 tick'te büyüme kontrolü
        if (gameTime - lastGrowthCheck > 200L) {
            // The gap must exceed 200 ticks, so a check at game time 1000 is followed by the next
            // at 1201 or later.
            lastGrowthCheck = gameTime;
            checkGrowth(gameTime);
        }

        // Beşik timer
        if (inCradle) {
            // Both enterCradle and enterSleepMode set this timer, so cradle state lasts 12000 or
            // 6000 of these decrements.
            cradleTimer--;
            if (cradleTimer <= 0) {
                // On expiry both m_20242_ and m_6842_ are set to false, whichever method started
                // the cradle state.
                inCradle = false;
                this.m_20242_(false);
                this.m_6842_(false);
            }
        }

        // Gece saatlerinde bebekler beşiğe gider
        if (currentStage == ChildGrowthStage.BABY && !inCradle && gameTime % 400L == 0) {
            // Only ticks whose game time is a multiple of 400 try: at 38000 the time of day is
            // 14000, inside the night window, so the baby enters sleep mode, while at 25200 it is
            // 1200 and nothing happens.
            tryFindCradle();
        }
    }

    /**
     * Derives the stage from the age, gameTime minus birthTime, through ChildGrowthStage.fromAge
     * and acts only when it differs from the current stage.
     */
    private void checkGrowth(long gameTime) {
        if (birthTime < 0) return;
        ChildGrowthStage newStage = ChildGrowthStage.fromAge(gameTime - birthTime);
        if (newStage != currentStage) {
            // The old stage is kept so the message can show the transition from it to the new
            // stage.
            ChildGrowthStage oldStage = currentStage;
            currentStage = newStage;
            this.f_19804_.m_135381_(GROWTH_STAGE, newStage.name());
            this.m_6210_();  // Boyut güncelle
            updateNameTag();

            // Büyüme bildirimi
            if (m_9236_() instanceof ServerLevel sl) {
                // Only the first player in the level's list whose m_20270_ value to this child is
                // under 32 gets the message; with none, the change happens silently.
                sl.m_6907_().stream()
                    .filter(p -> p.m_20270_(this) < 32.0f)
                    .findFirst()
                    .ifPresent(player -> {
                        String msg = getChildNameStr() + " büyüdü! " +
                            oldStage.displayName + " → §a" + newStage.displayName;
                        player.m_213846_(Component.m_237113_("§d[Aile]: §f🌱 " + msg));
                    });
            }
        }
    }

    private void tryFindCradle() {
        // Time of day is game time modulo 24000, and sleep mode starts only strictly between 13000
        // and 23000.
        long timeOfDay = m_9236_().m_46467_() % 24000L;
        if (timeOfDay > 13000L && timeOfDay < 23000L) {
            enterSleepMode();
        }
    }

    /**
     * Public entry point that sets 12000 ticks of cradle state and m_20242_ to true, which the
     * tick resets when the timer runs out.
     */
    public void enterCradle() {
        this.inCradle = true;
        this.cradleTimer = 12000;  // 10 dk beşik modu
        this.m_20242_(true);
    }

    /**
     * Half the cradle duration; it passes zeros to m_20334_ and calls m_26573_ on f_21344_, but
     * leaves m_20242_ untouched.
     */
    private void enterSleepMode() {
        this.inCradle = true;
        this.cradleTimer = 6000;
        this.m_20334_(0, 0, 0);
        this.f_21344_.m_26573_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Width and height scale together from the stage's scale, falling back to 0.4 with no
        // stage; a scale of 0.5 gives 0.25 by 0.9.
        float scale = currentStage != null ? currentStage.scale : 0.4f;
        return EntityDimensions.m_20395_(0.5f * scale, 1.8f * scale);
    }

    private void updateNameTag() {
        // The tag reads gender icon, stage colour, name, grey bracketed stage name, then condition
        // icon; a default boy at BABY with NORMAL condition shows §b♂ §5Bebek §7[ followed by the
        // stage name and ].
        String stageColor = switch (currentStage) {
            case BABY  -> "§5";
            case CHILD -> "§b";
            case TEEN  -> "§e";
            // Any stage other than the three listed, such as ADULT, gets §a.
            default    -> "§a";
        };
        String genderIcon = isGirl() ? "§d♀ " : "§b♂ ";
        String nameStr    = getChildNameStr();
        String stageStr   = currentStage.displayName;
        String conditionIcon = switch (condition) {
            case STRONG -> " §6⭐";
            case WEAK   -> " §c♡";
            default     -> "";
        };
        this.m_6593_(Component.m_237113_(
            genderIcon + stageColor + nameStr + " §7[" + stageStr + "]" + conditionIcon
        ));
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                   MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                   @Nullable CompoundTag dataTag) {
        // Whatever super returns, a freshly spawned child is forced to BABY, with synced stage,
        // size and name tag updated to match.
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        this.currentStage = ChildGrowthStage.BABY;
        this.f_19804_.m_135381_(GROWTH_STAGE, ChildGrowthStage.BABY.name());
        this.m_6210_();
        updateNameTag();
        return data;
    }

    // ── Save / Load ──────────────────────────────────────────────────
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("ChildName",    getChildNameStr());
        tag.m_128379_("IsGirl",       isGirl());
        tag.m_128356_("BirthTime",    birthTime);
        // Condition is stored by its id and stage by its enum name, matching the fromId and
        // valueOf lookups when loading.
        tag.m_128359_("Condition",    condition.id);
        tag.m_128359_("GrowthStage",  currentStage.name());
        tag.m_128379_("InCradle",     inCradle);
        tag.m_128405_("CradleTimer",  cradleTimer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each of these keys is read only when present, so missing ones keep their defaults;
        // setChildName and setGirl rebuild the tag before condition and stage are loaded.
        if (tag.m_128441_("ChildName"))   setChildName(tag.m_128461_("ChildName"));
        if (tag.m_128441_("IsGirl"))      setGirl(tag.m_128471_("IsGirl"));
        if (tag.m_128441_("BirthTime"))   birthTime = tag.m_128454_("BirthTime");
        if (tag.m_128441_("Condition"))   condition = GeneticCondition.fromId(tag.m_128461_("Condition"));
        if (tag.m_128441_("GrowthStage")) {
            try {
                // An unknown stage name makes valueOf throw; the catch then sets BABY but leaves
                // the synced GROWTH_STAGE value as it was.
                currentStage = ChildGrowthStage.valueOf(tag.m_128461_("GrowthStage"));
                this.f_19804_.m_135381_(GROWTH_STAGE, currentStage.name());
            }
            catch (Exception ignored) { currentStage = ChildGrowthStage.BABY; }
        }
        // These two keys are read without a presence check.
        inCradle   = tag.m_128471_("InCradle");
        cradleTimer = tag.m_128451_("CradleTimer");
        // Size and name tag are recomputed last, once every field holds its loaded value.
        this.m_6210_();
        updateNameTag();
    }

    // ── Accessors ──────────────────────────────────────────────────────
    public void setChildName(String name) {
        // Setters that affect the tag call updateNameTag so the shown name follows the synced
        // value.
        this.f_19804_.m_135381_(CHILD_NAME, name);
        updateNameTag();
    }
    public String getChildNameStr() { return this.f_19804_.m_135370_(CHILD_NAME); }

    public void setGirl(boolean girl) {
        this.f_19804_.m_135381_(IS_GIRL, girl);
        updateNameTag();
    }
    public boolean isGirl() { return this.f_19804_.m_135370_(IS_GIRL); }

    public void setGeneticCondition(GeneticCondition c) { this.condition = c; updateNameTag(); }
    public GeneticCondition getGeneticCondition()       { return condition; }

    /**
     * A positive birth time is what enables the tick logic; the stage itself only moves on the
     * next growth check.
     */
    public void setBirthTime(long t)      { this.birthTime = t; }
    public long getBirthTime()            { return birthTime; }
    public ChildGrowthStage getCurrentStage() { return currentStage; }
    public boolean isInCradle()              { return inCradle; }
    public boolean isFullyGrown()            { return currentStage == ChildGrowthStage.ADULT; }
}
