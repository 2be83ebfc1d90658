/*
 * Defines a companion mob named Aria that follows, reacts to and chats with nearby players, and
 * can marry a player, carry one pregnancy and spawn a child entity. The per-call update method
 * drives periodic work from the level's game time: weather and night checks, diary writes,
 * starting a pregnancy and its progress messages, nausea and birth. Player right-clicks feed
 * cravings, take engagement rings or print a status report. Reactions and chat replies fetch text
 * from GroqApiClient off the server thread, then post it back through the level's m_7654_
 * executor. The isReacting flag and reactionCooldown counter, shared by all reaction paths, keep
 * one request in flight at a time.
 */
package com.daltemex.entity;

import com.daltemex.api.GroqApiClient;
import com.daltemex.diary.DiarySystem;
import com.daltemex.entity.goal.BuildGoal;
import com.daltemex.entity.goal.ChestAccessGoal;
import com.daltemex.entity.goal.CookingGoal;
import com.daltemex.entity.goal.DailyWanderGoal;
import com.daltemex.entity.goal.DefendPlayerGoal;
import com.daltemex.entity.goal.EatFoodGoal;
import com.daltemex.entity.goal.FollowPlayerGoal;
import com.daltemex.entity.goal.GoHomeGoal;
import com.daltemex.entity.goal.PetCatGoal;
import com.daltemex.entity.goal.SleepGoal;
import com.daltemex.entity.goal.WriteBookGoal;
import com.daltemex.event.FamilyEventHandler;
import com.daltemex.inventory.AriaInventory;
import com.daltemex.item.ModItems;
import com.daltemex.marriage.GeneticCondition;
import com.daltemex.marriage.MarriageSystem;
import com.daltemex.marriage.PregnancySystem;
import com.daltemex.memory.NPCMemory;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Memory, diary, marriage, pregnancy, inventory and home state live in plain per-entity objects
 * saved as strings or a tag in m_7380_. Only four boolean flags are kept in synced entity data,
 * mirroring those objects for the name tag.
 */
public class DalteMexEntity extends PathfinderMob {

    /**
     * Four synced flags: IS_FOLLOWING and IS_UPSET are their own source of truth, while IS_MARRIED
     * and IS_PREGNANT are copied from the marriage and pregnancy objects whenever those change or
     * are loaded.
     */
    private static final EntityDataAccessor<Boolean> IS_FOLLOWING =
            SynchedEntityData.m_135353_(DalteMexEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_UPSET =
            SynchedEntityData.m_135353_(DalteMexEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_PREGNANT =
            SynchedEntityData.m_135353_(DalteMexEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_MARRIED =
            SynchedEntityData.m_135353_(DalteMexEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Public so other code can record events. Its context list is captured before each async
     * request, and its counters appear in the right-click status line.
     */
    public final NPCMemory memory = new NPCMemory();
    private final DiarySystem diary = new DiarySystem();
    private final MarriageSystem marriage = new MarriageSystem();
    private final PregnancySystem pregnancy = new PregnancySystem();
    private final AriaInventory ariaInventory = new AriaInventory();
    public final HomeSystem homeSystem = new HomeSystem();
    private final Random random = new Random();

    /**
     * Decremented by one per call of m_8119_ while positive; reactions set it to 160 and chat to
     * 120, and both refuse to start while it is above zero.
     */
    private int reactionCooldown = 0;
    /**
     * Set on the server thread when a request starts and cleared either on the server executor or
     * directly on the async thread when the reply is empty or fails, hence volatile.
     */
    private volatile boolean isReacting = false;
    /**
     * Counts hits from server players; resets to 0 on the third hit, so every third hit makes Aria
     * upset.
     */
    private int hitCount = 0;
    /**
     * Started at 1200 by the third hit, so the upset state lasts 1200 calls of m_8119_ unless a
     * save reloads it with a different value.
     */
    private int upsetTimer = 0;
    /**
     * Previous rain and night values from the last completed checkEnvironment, used to react only
     * on the transition into rain or night.
     */
    private boolean wasRaining = false;
    private boolean wasNight = false;

    /**
     * Seven names for each gender; giveBirth picks the list by a random boolean and then a uniform
     * index into it.
     */
    private static final String[] GIRL_NAMES = {"Lily", "Luna", "Mia", "Zoe", "Ava", "Ela", "Nisa"};
    private static final String[] BOY_NAMES = {"Leo", "Kai", "Finn", "Eli", "Max", "Cem", "Eren"};

    /**
     * The name tag is built at construction so a new entity shows its prefix-free name before any
     * state is loaded.
     */
    public DalteMexEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_21557_(false);
        updateNameTag();
    }

    /**
     * Builds on the PathfinderMob base attributes with four overrides. The 0.3 on f_22279_ is
     * replaced by 0.25 or 0.35 whenever setFollowing runs, including on every load.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22281_, 4.0);
    }

    public AriaInventory getAriaInventory() { return ariaInventory; }

    /**
     * Sets each of the four synced flags to false after the parent's own synced data.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(IS_FOLLOWING, false);
        this.f_19804_.m_135372_(IS_UPSET, false);
        this.f_19804_.m_135372_(IS_PREGNANT, false);
        this.f_19804_.m_135372_(IS_MARRIED, false);
    }

    /**
     * Registers fourteen goals numbered 1 to 14 in the listed order. The mod's own goals, starting
     * with defending and following the player, come before the vanilla stroll and look-around
     * goals at 12 to 14.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new DefendPlayerGoal(this));
        this.f_21345_.m_25352_(2, new FollowPlayerGoal(this));
        this.f_21345_.m_25352_(3, new SleepGoal(this));
        this.f_21345_.m_25352_(4, new EatFoodGoal(this));
        this.f_21345_.m_25352_(5, new CookingGoal(this));
        this.f_21345_.m_25352_(6, new ChestAccessGoal(this));
        this.f_21345_.m_25352_(7, new PetCatGoal(this));
        this.f_21345_.m_25352_(8, new BuildGoal(this));
        this.f_21345_.m_25352_(9, new GoHomeGoal(this));
        this.f_21345_.m_25352_(10, new WriteBookGoal(this));
        this.f_21345_.m_25352_(11, new DailyWanderGoal(this));
        this.f_21345_.m_25352_(12, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(13, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21345_.m_25352_(14, new RandomLookAroundGoal(this));
    }

    /**
     * Runs once per entity update on both sides. The counters above the f_46443_ test decrease on
     * both, while all world-changing and messaging work is gated to the side where that flag is
     * false.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Cooldown only counts down here; no reaction can start again until this has run 160 or
        // 120 times after the last one.
        if (reactionCooldown > 0) reactionCooldown--;

        // Upset clears only on the call where the timer steps from 1 to 0. It is set to 1200 in
        // m_6469_.
        if (upsetTimer > 0) {
            upsetTimer--;
            if (upsetTimer == 0) { setUpset(false); updateNameTag(); }
        }

        if (!this.m_9236_().f_46443_) {
            long gameTime = this.m_9236_().m_46467_();

            // Weather and night transitions are sampled every 40 game-time units, so a change is
            // noticed at most 39 units late or later if a reaction is in progress.
            if (gameTime % 40 == 0) checkEnvironment();

            // Diary check
            if (gameTime % 100 == 0) {
                // Every 100 units the diary decides whether to write, with the nearest player
                // within 25 blocks, who may be null, and the current position.
                ServerPlayer nearest = getNearestServerPlayer(25.0);
                diary.checkAndWriteDiary(gameTime, memory, nearest,
                        m_20185_(), m_20186_(), m_20189_());
            }

            // A pregnancy is only considered while married, not pregnant and not yet having given
            // birth; once hasGivenBirth is true this branch never starts another one.
            if (marriage.isMarried() && !pregnancy.isPregnant() && !pregnancy.hasGivenBirth()) {
                if (pregnancy.shouldStartPregnancy(marriage.getMarriedSince(), gameTime)) {
                    startPregnancy();
                }
            }

            // Hamilelik güncellemeleri
            if (pregnancy.isPregnant()) {
                // The daily update is skipped when no player is within 25 blocks or a reaction is
                // in progress; shouldSendDailyUpdate is still called, so whether a skipped update
                // is retried depends on PregnancySystem.
                if (pregnancy.shouldSendDailyUpdate(gameTime)) {
                    ServerPlayer nearest = getNearestServerPlayer(25.0);
                    if (nearest != null && !isReacting) {
                        int pct = pregnancy.getProgressPercent(gameTime);
                        String[] pregMessages = {
                            "§fBebeğin tekmelediğini hissediyorum... §7(%" + pct + ")",
                            "§fBiraz yorgunum ama her şey yolunda. §7(%" + pct + ")",
                            "§fBebek büyüyor, çok heyecanlıyım! §7(%" + pct + ")",
                            "§fHer geçen gün daha da sabırsızlanıyorum. §7(%" + pct + ")"
                        };
                        // One of four lines is chosen uniformly, each ending with the progress
                        // percent, e.g. pct 42 gives "(%42)".
                        String msg = pregMessages[random.nextInt(pregMessages.length)];
                        nearest.m_213846_(Component.m_237113_("§d[Aria]: " + msg));
                    }
                }
                // Only 25, 50 and 75 have texts; any other positive value maps to an empty string
                // and sends nothing.
                int milestone = pregnancy.checkProgressMilestone(gameTime);
                if (milestone > 0) {
                    ServerPlayer nearest = getNearestServerPlayer(30.0);
                    if (nearest != null) {
                        String milestoneMsg = switch (milestone) {
                            case 25 -> "§fHamileliğin §e%25§f'ine geldim! Her şey çok güzel. ♥";
                            case 50 -> "§fYarı yolda! §eBebek §fgiderek büyüyor, heyecanlanıyorum!";
                            case 75 -> "§fNeredeyse tamam! §e%75§f oldu, artık çok yakın! 🤰";
                            default -> "";
                        };
                        if (!milestoneMsg.isEmpty()) {
                            nearest.m_213846_(Component.m_237113_("§d[Aria]: " + milestoneMsg));
                        }
                    }
                }
                // Bulantı tetikleme + tick
                if (pregnancy.shouldTriggerMorningNausea(gameTime)) {
                    pregnancy.triggerNausea(600); // 30sn
                    ServerPlayer nearest = getNearestServerPlayer(20.0);
                    if (nearest != null) {
                        nearest.m_213846_(Component.m_237113_("§d[Aria]: §fSabah biraz midem bulanıyor... §7*bulantı*"));
                    }
                }
                // Nausea is advanced every call while pregnant, after a possible trigger in the
                // same call.
                pregnancy.tickNausea();
            }

            // Doğum
            if (pregnancy.isPregnant() && pregnancy.shouldGiveBirth(gameTime)) {
                // Birth is tested after the pregnancy block in the same call, so the last progress
                // or nausea message can go out just before the birth message.
                giveBirth();
            }
        }
    }

    // === OYUNCUYA SAĞ TIKLA ===
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // When the level's f_46443_ flag is true the click is reported as handled without running
        // any of the logic below.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer serverPlayer) {
            ItemStack heldItem = player.m_21120_(hand);

            // Hamileyse ve krave yemeği verilerse → onu mutlu et
            if (pregnancy.isPregnant() && !pregnancy.isCravingFulfilled() && !heldItem.m_41619_()) {
                // The held item's registry id, as a string, is compared against the current
                // craving; the craving branch runs before the ring branch, so it wins when both
                // could apply.
                String itemId = ForgeRegistries.ITEMS.getKey(heldItem.m_41720_()).toString();
                if (pregnancy.matchesCraving(itemId)) {
                    pregnancy.fulfillCraving();
                    // The item is used up only when the player's m_7500_ is false; the same rule
                    // applies to the ring below.
                    if (!player.m_7500_()) heldItem.m_41774_(1);
                    // The first letter of the craving name is upper-cased. An empty name would
                    // make substring(0,1) throw, unlike the craving line of the status below, which
                    // checks for empty.
                    player.m_213846_(Component.m_237113_("§d[Aria]: §f" + pregnancy.getCravingEmoji()
                            + " Ohh! " + pregnancy.getCravingName().substring(0,1).toUpperCase()
                            + pregnancy.getCravingName().substring(1) + "! Tam da istediğim şeydi, çok teşekkür ederim! §d♥"));
                    this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.5f, 1.8f);
                    return InteractionResult.SUCCESS;
                }
            }

            // Evlilik teklifi
            if (heldItem.m_150930_(ModItems.ENGAGEMENT_RING.get())) {
                // A ring given while already married is answered and kept, and the existing spouse
                // is not replaced.
                if (marriage.isMarried()) {
                    player.m_213846_(Component.m_237113_("§d[Aria]: §fZaten evliyiz... ♥"));
                    return InteractionResult.SUCCESS;
                }
                // Marriage stores the player's display name and the current game time; that time
                // later feeds shouldStartPregnancy in m_8119_.
                marriage.marry(player.m_7755_().getString(), this.m_9236_().m_46467_());
                this.f_19804_.m_135381_(IS_MARRIED, true);
                updateNameTag();
                // The player's family tree starts with this marriage.
                FamilyEventHandler.handleMarriage(serverPlayer);
                if (!player.m_7500_()) heldItem.m_41774_(1);
                player.m_213846_(Component.m_237113_("§d[Aria]: §f♥ Evet! Seninle evlenmek istiyorum, "
                        + player.m_7755_().getString() + "! ♥"));
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_12496_, SoundSource.NEUTRAL, 1.0f, 1.0f);
                // Every other player within a box inflated by 20 around Aria gets the
                // announcement; the proposer is skipped because they already got the reply above.
                List<Player> nearby = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(20.0));
                for (Player p : nearby) {
                    if (!p.equals(player)) {
                        p.m_213846_(Component.m_237113_("§d" + player.m_7755_().getString()
                                + " ile Aria evlendi! ♥"));
                    }
                }
                return InteractionResult.SUCCESS;
            }

            // Any other click prints a greeting, marital status, pregnancy or birth status and the
            // memory counters, in that order.
            player.m_213846_(Component.m_237113_("§d[Aria]: §f" + AriaPersonality.getGreeting()));
            if (marriage.isMarried()) {
                player.m_213846_(Component.m_237113_("§d♥ §fEvli: §e" + marriage.getSpouseName()));
            } else {
                player.m_213846_(Component.m_237113_("§7Bekâr (Yüzük vererek evlenebilirsin!)"));
            }
            if (pregnancy.isPregnant()) {
                long gameTime = this.m_9236_().m_46467_();
                int pct = pregnancy.getProgressPercent(gameTime);
                // Ten-segment bar: pct / 10 segments are green and the rest grey, e.g. 47% gives 4
                // green and 6 grey, 100% gives 10 green.
                int filled = pct / 10;
                StringBuilder bar = new StringBuilder("§a");
                for (int i = 0; i < 10; i++) bar.append(i < filled ? "█" : "§7█");
                player.m_213846_(Component.m_237113_("§d🤰 §fHamile — §e%" + pct + " §7| " + bar));
                // Krave bilgisi
                if (!pregnancy.isCravingFulfilled() && !pregnancy.getCravingName().isEmpty()) {
                    player.m_213846_(Component.m_237113_("§6" + pregnancy.getCravingEmoji()
                            + " §fİstek: §e" + pregnancy.getCravingName() + " §7(vererek mutlu edebilirsin!)"));
                } else if (pregnancy.isCravingFulfilled()) {
                    player.m_213846_(Component.m_237113_("§a✔ §fİsteği karşılandı, mutlu hissediyor ♥"));
                }
            } else if (pregnancy.hasGivenBirth()) {
                player.m_213846_(Component.m_237113_("§b👶 §fBir çocuk dünyaya getirdi ♥"));
            }
            player.m_213846_(Component.m_237113_("§7§o[" + memory.getBlocksBroken() + " blok, "
                    + memory.getMobsKilled() + " mob, " + memory.getTimesPlayerDied() + " ölüm]"));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Starts the pregnancy, mirrors it to the synced flag and name tag, and announces it with the
     * craving to the nearest player within 30 blocks; with nobody in range the craving is never
     * announced here but still shows in the status.
     */
    private void startPregnancy() {
        pregnancy.startPregnancy(this.m_9236_().m_46467_());
        this.f_19804_.m_135381_(IS_PREGNANT, true);
        updateNameTag();
        ServerPlayer nearest = getNearestServerPlayer(30.0);
        if (nearest != null) {
            nearest.m_213846_(Component.m_237113_("§d[Aria]: §fSana bir şey söylemem lazım... Sanırım §dhamile§f oldum! ♥"));
            // Krave söyle
            String cravingMsg = pregnancy.getCravingEmoji() + " " + pregnancy.getCravingName()
                    + " yemek istiyorum, bana getirir misin? §7(sağ tıkla ver)";
            nearest.m_213846_(Component.m_237113_("§d[Aria]: §fAyrıca canım §e" + cravingMsg));
        }
    }

    /**
     * Ends the pregnancy, spawns a child with random sex, name and genetic condition at Aria's
     * position, announces it and triggers a "gave birth" reaction.
     */
    private void giveBirth() {
        // Returns before touching pregnancy state, so on a non-server level the pregnancy
        // continues and is checked again on later calls.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Pregnancy state and the synced flag are updated before the child is created, so if
        // creation returns null the pregnancy still counts as over with no child and no message.
        pregnancy.giveBirth();
        this.f_19804_.m_135381_(IS_PREGNANT, false);
        updateNameTag();

        boolean isGirl = random.nextBoolean();
        GeneticCondition condition = GeneticCondition.random();
        String[] names = isGirl ? GIRL_NAMES : BOY_NAMES;
        String childName = names[random.nextInt(names.length)];

        ChildNPCEntity child = ModEntities.CHILD_NPC.get().m_20615_(serverLevel);
        if (child == null) return;

        child.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        child.setChildName(childName);
        child.setGirl(isGirl);
        child.setGeneticCondition(condition);
        child.setBirthTime(this.m_9236_().m_46467_());
        child.m_6518_(serverLevel, serverLevel.m_6436_(child.m_20183_()),
                MobSpawnType.TRIGGERED, null, null);
        serverLevel.m_7967_(child);

        String gender = isGirl ? "§dKız" : "§bErkek";
        String birthMsg = condition.getBirthMessage(childName, gender);

        ServerPlayer nearest = getNearestServerPlayer(30.0);
        if (nearest != null) {
            nearest.m_213846_(Component.m_237113_("§d[Aria]: §f♥ " + birthMsg));
        }
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12275_, SoundSource.NEUTRAL, 1.0f, 1.2f);

        // The reaction goes through reactToPlayerAction, which still applies its own cooldown,
        // in-progress and 20-block distance checks.
        reactToPlayerAction(nearest != null ? nearest : getNearestServerPlayer(50.0),
                "gave birth", "Baby: " + childName + ", " + condition.displayName);
    }

    /**
     * Each of rain and night reacts only on a false-to-true change. The early return leaves both
     * remembered values untouched, so a change that happens during a cooldown still fires later if
     * it still holds.
     */
    private void checkEnvironment() {
        if (reactionCooldown > 0 || isReacting) return;
        boolean isRaining = this.m_9236_().m_46471_();
        boolean isNight = !this.m_9236_().m_46461_();
        if (isRaining && !wasRaining) {
            ServerPlayer nearest = getNearestServerPlayer(20.0);
            if (nearest != null) reactToPlayerAction(nearest, "rain started", "It's raining");
        }
        // The remembered value is updated even when no player is near, so a rain start with nobody
        // within 20 blocks is not reacted to later.
        wasRaining = isRaining;
        if (isNight && !wasNight) {
            ServerPlayer nearest = getNearestServerPlayer(20.0);
            if (nearest != null) reactToPlayerAction(nearest, "night fell", "Stars are out");
        }
        wasNight = isNight;
    }

    /**
     * Casts the result of the level's m_45930_ lookup to ServerPlayer; every caller tests for null
     * before sending messages.
     */
    private ServerPlayer getNearestServerPlayer(double range) {
        return (ServerPlayer) this.m_9236_().m_45930_(this, range);
    }

    /**
     * Builds a system prompt from the player's language plus marriage and pregnancy notes, asks
     * GroqApiClient for a line asynchronously, then on the server executor sends it and may drop a
     * gift. Returns at once without doing anything when the player is null, a cooldown or request
     * is active, or the player is more than 20 away.
     */
    public void reactToPlayerAction(ServerPlayer player, String eventType, String details) {
        if (player == null || reactionCooldown > 0 || isReacting) return;
        if (this.m_20270_(player) > 20) return;

        // Flag and cooldown are set before the async call so further events in the meantime are
        // dropped, not queued.
        isReacting = true;
        reactionCooldown = 160;
        memory.addEvent(eventType + ": " + details);
        this.m_21563_().m_24960_(player, 30.0f, 30.0f);
        playReactionSound();

        String prompt = AriaPersonality.getSystemPrompt(player.getLanguage());
        if (marriage.isMarried()) {
            prompt += " Sen " + marriage.getSpouseName() + " ile evlisin, bunu iliskinize yansitin.";
        }
        if (pregnancy.isPregnant()) {
            prompt += " Su an hamilesın, bunu zaman zaman belirt.";
        }
        List<String> memoryContext = memory.getMemoryContext();
        // Copied into an effectively final local so the lambda can capture the prompt that was
        // built up by reassignment.
        String finalPrompt = prompt;

        CompletableFuture.supplyAsync(() ->
                GroqApiClient.getReaction(finalPrompt, eventType, details, player.m_7755_().getString(), memoryContext)
        ).thenAccept(response -> {
            // Sending the message and clearing isReacting run on the server executor, so
            // isReacting stays true until the reply has been delivered.
            if (response != null && !response.isEmpty()) {
                this.m_9236_().m_7654_().execute(() -> {
                    player.m_213846_(Component.m_237113_("§d[Aria]: §f" + response));
                    checkAndGiveGift(player, eventType);
                    isReacting = false;
                });
            } else {
                // An empty or null reply clears the flag on the async thread with no message; the
                // cooldown set earlier still runs its course.
                isReacting = false;
            }
        }).exceptionally(e -> { isReacting = false; return null; });
    }

    /**
     * Same flow as reactToPlayerAction but for direct chat: 25-block range, 120 cooldown, the
     * message stored in memory and embedded in the request, and no gift. There is no null check on
     * the player here.
     */
    public void reactToChat(ServerPlayer player, String message) {
        if (reactionCooldown > 0 || isReacting) return;
        if (this.m_20270_(player) > 25) return;

        isReacting = true;
        reactionCooldown = 120;
        memory.addChat(player.m_7755_().getString(), message);
        this.m_21563_().m_24960_(player, 30.0f, 30.0f);
        playReactionSound();

        String chatPrompt = AriaPersonality.getSystemPrompt(player.getLanguage())
                + " Oyuncu sana dogrudan konusuyor. Samimi cevap ver.";
        // The warmer spouse line is added only when the speaker's display name equals the stored
        // spouse name.
        if (marriage.isMarried() && marriage.getSpouseName().equals(player.m_7755_().getString())) {
            chatPrompt += " Bu senin esin, ona daha samimi ve sevgi dolu davran.";
        }
        if (pregnancy.isPregnant()) {
            int pct = pregnancy.getProgressPercent(this.m_9236_().m_46467_());
            chatPrompt += " Su an " + pct + "% hamilesin. Bunu zaman zaman ama dogal sekilde sohbete yansit. "
                    + "Can cigin " + pregnancy.getCravingName() + " yemek. Eger konu acilirsa bunu belirt.";
        }

        List<String> memoryContext = memory.getMemoryContext();
        String finalChatPrompt = chatPrompt;
        CompletableFuture.supplyAsync(() ->
                GroqApiClient.getReaction(finalChatPrompt, "player talking to you",
                        "Message: \"" + message + "\"", player.m_7755_().getString(), memoryContext)
        ).thenAccept(response -> {
            if (response != null && !response.isEmpty()) {
                this.m_9236_().m_7654_().execute(() -> {
                    player.m_213846_(Component.m_237113_("§d[Aria]: §f" + response));
                    isReacting = false;
                });
            } else { isReacting = false; }
        }).exceptionally(e -> { isReacting = false; return null; });
    }

    /**
     * Chooses at most one gift by substring match on the event type, checked in order, so an event
     * containing both "diamond" and "boss" gets only the first gift. The third case also needs the
     * player's f_36078_ to be a multiple of 10, e.g. 20 qualifies and 25 does not.
     */
    private void checkAndGiveGift(ServerPlayer player, String eventType) {
        ItemStack gift = null;
        if (eventType.contains("degerli") || eventType.contains("diamond")) {
            gift = new ItemStack(Items.f_42417_, 2);
        } else if (eventType.contains("boss")) {
            gift = new ItemStack(Items.f_42436_);
        } else if (eventType.contains("seviye") && player.f_36078_ % 10 == 0) {
            gift = new ItemStack(Items.f_42612_, 3);
        }
        if (gift != null) {
            player.m_213846_(Component.m_237113_("§d[Aria]: §fAl, bunu hak ettin."));
            ItemEntity item = new ItemEntity(this.m_9236_(),
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), gift);
            item.m_32010_(20);
            this.m_9236_().m_7967_(item);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.5f, 1.5f);
        }
    }

    /**
     * Picks one of two sounds and a lower or higher pitch depending on the synced upset flag.
     */
    private void playReactionSound() {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                isUpset() ? SoundEvents.f_215675_ : SoundEvents.f_215671_,
                SoundSource.NEUTRAL, 0.5f, isUpset() ? 0.8f : 1.6f);
    }

    /**
     * Any source whose m_7639_ is a ServerPlayer counts as a hit; other sources are ignored, and
     * the method returns false in every case without calling the parent.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof ServerPlayer player) {
            hitCount++;
            // On the third hit the counter resets and the upset state, timer and name tag are set
            // together; hits one and two produce no visible response.
            if (hitCount >= 3) {
                hitCount = 0;
                setUpset(true);
                upsetTimer = 1200;
                updateNameTag();
                player.m_213846_(Component.m_237113_("§d[Aria]: §f" + AriaPersonality.getHitResponse()));
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_215675_, SoundSource.NEUTRAL, 0.8f, 1.0f);
            }
        }
        return false;
    }

    /**
     * Prefix priority is upset, then pregnant, then married, so a married pregnant Aria shows only
     * the pregnant prefix. It reads the synced flags, which is why each state change updates the
     * flag before calling this.
     */
    private void updateNameTag() {
        String prefix = "";
        if (isUpset()) prefix = "§c[Üzgün] ";
        else if (this.f_19804_.m_135370_(IS_PREGNANT)) prefix = "§a[Hamile] ";
        else if (this.f_19804_.m_135370_(IS_MARRIED)) prefix = "§d♥ ";
        this.m_6593_(Component.m_237113_(prefix + "§d§lAria"));
        this.m_20340_(true);
    }

    public boolean isFollowing() { return this.f_19804_.m_135370_(IS_FOLLOWING); }
    /**
     * Besides the synced flag this replaces the movement speed base value, 0.35 when following and
     * 0.25 otherwise, and calls m_26573_ on the navigation when following stops.
     */
    public void setFollowing(boolean f) {
        this.f_19804_.m_135381_(IS_FOLLOWING, f);
        this.m_21051_(Attributes.f_22279_).m_22100_(f ? 0.35 : 0.25);
        if (!f) this.m_21573_().m_26573_();
    }
    public boolean isUpset() { return this.f_19804_.m_135370_(IS_UPSET); }
    public void setUpset(boolean u) { this.f_19804_.m_135381_(IS_UPSET, u); }

    /**
     * Saves the two synced flags it owns, the upset timer and each subsystem under its own key;
     * married and pregnant flags are not saved since they are rebuilt from the subsystems on load.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsFollowing", isFollowing());
        tag.m_128379_("IsUpset", isUpset());
        tag.m_128405_("UpsetTimer", upsetTimer);
        tag.m_128359_("MemoryStats", memory.serialize());
        tag.m_128356_("LastDiaryDay", diary.getLastDiaryDay());
        tag.m_128359_("Marriage", marriage.serialize());
        tag.m_128359_("Pregnancy", pregnancy.serialize());
        tag.m_128365_("AriaInventory", ariaInventory.serialize());
        tag.m_128359_("HomeSystem", homeSystem.serialize());
    }

    /**
     * Restores in the order saved. Missing subsystem keys leave those objects at their
     * construction state, and the name tag is rebuilt last so it reflects every restored flag.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Goes through setFollowing, so a loaded entity always has speed 0.25 or 0.35 rather than
        // the 0.3 from createAttributes.
        setFollowing(tag.m_128471_("IsFollowing"));
        setUpset(tag.m_128471_("IsUpset"));
        upsetTimer = tag.m_128451_("UpsetTimer");
        if (tag.m_128441_("MemoryStats")) memory.deserialize(tag.m_128461_("MemoryStats"));
        if (tag.m_128441_("LastDiaryDay")) diary.setLastDiaryDay(tag.m_128454_("LastDiaryDay"));
        // The synced married and pregnant flags are copied from the deserialized objects so the
        // tag and the objects cannot disagree after load.
        if (tag.m_128441_("Marriage")) {
            marriage.deserialize(tag.m_128461_("Marriage"));
            this.f_19804_.m_135381_(IS_MARRIED, marriage.isMarried());
        }
        if (tag.m_128441_("Pregnancy")) {
            pregnancy.deserialize(tag.m_128461_("Pregnancy"));
            this.f_19804_.m_135381_(IS_PREGNANT, pregnancy.isPregnant());
        }
        if (tag.m_128441_("AriaInventory")) ariaInventory.deserialize(tag.m_128469_("AriaInventory"));
        if (tag.m_128441_("HomeSystem")) homeSystem.deserialize(tag.m_128461_("HomeSystem"));
        updateNameTag();
    }

    /**
     * Always returns false, overriding the parent's m_20147_.
     */
    @Override
    public boolean m_20147_() { return false; }
}
