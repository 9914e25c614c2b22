/*
 * Loads the mod with GunDamageEvents on a fresh EventBus for each test and posts the events the
 * game and the gun mod would: gun-hit Pre events, LivingHurtEvents with varied damage sources, and
 * AddReloadListenerEvent. With CONFIG and a base of 10, the result shows which rule applied: 5 for
 * the ak47 entry, 20 for the global 2, 30 for the melee global 3, and 10 for none.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovik.tacz_damage_tweaker_1786255226.TaczDamageTweaker;
import cn.lanvovik.tacz_damage_tweaker_1786255226.config.DamageTweakerConfig;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the loader loads it, driven through the event bus. */
class GunDamageEventsTest {

    private static final ResourceLocation AK47 = new ResourceLocation("tacz", "ak47");
    /**
     * The ak47 key is unquoted; the parser still takes tacz:ak47 as the key, since that colon is
     * not followed by a space.
     */
    private static final String CONFIG = "global_multiplier: 2\nguns:\n  tacz:ak47: 0.5\nmelee_global_multiplier: 3\n";

    @TempDir
    Path configDir;
    private final EventBus bus = new EventBus();
    /**
     * Hits here are on a level built with false; the victim on a Level(true) further down gets no
     * scaling.
     */
    private final Level server = new Level(false);
    private final LivingEntity victim = new LivingEntity(server, ItemStack.EMPTY);

    @BeforeEach
    void loadMod() throws Exception {
        System.setProperty("fml.configDir", configDir.toString());
        // The mod writes its template on load when the folder set just above has none.
        ModLoader.load(bus, TaczDamageTweaker.class, GunDamageEvents.class);
        // A hurt ends any gun hit that an earlier test left without one.
        hurt(new DamageSource(DamageTypes.f_268464_, Set.of(), null));
    }

    @Test
    void loadingWritesTheTemplateAndItsBackupAndRegistersTheConfigScreen() throws Exception {
        Path config = DamageTweakerConfig.configPath();
        assertTrue(Files.readString(config).contains("melee_gun_types: {}"));
        // The backup beside the config holds the same text.
        assertEquals(Files.readString(config), Files.readString(configDir.resolve("tacz_damage_tweaker.yml.bak")));
        assertNotNull(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class));
    }

    @Test
    void gunHitIsScaledOnTheServerOnly() throws Exception {
        Files.writeString(DamageTweakerConfig.configPath(), CONFIG);
        DamageTweakerConfig.load();

        assertEquals(5f, bus.post(new EntityHurtByGunEvent.Pre(AK47, 10, LogicalSide.SERVER)).getBaseAmount());
        // The hit then hurts the victim by the scaled amount; that is not scaled again.
        assertEquals(5f, bus.post(new LivingHurtEvent(victim, new DamageSource(new ResourceKey(new ResourceLocation("tacz", "bullet")),
                Set.of(DamageTypeTags.f_268415_), new EntityKineticBullet(server, AK47)), 5)).getAmount());
        // tacz:m4 has no entry: 10 × global 2 = 20.
        assertEquals(20f, bus.post(new EntityHurtByGunEvent.Pre(new ResourceLocation("tacz", "m4"), 10, LogicalSide.SERVER)).getBaseAmount());
        // A Pre event on the client side keeps its amount.
        assertEquals(10f, bus.post(new EntityHurtByGunEvent.Pre(AK47, 10, LogicalSide.CLIENT)).getBaseAmount());
    }

    @Test
    void bulletProjectileDamageIsScaledAndOtherDamageIsNot() throws Exception {
        Files.writeString(DamageTweakerConfig.configPath(), CONFIG);
        DamageTweakerConfig.load();
        ResourceKey bulletType = new ResourceKey(new ResourceLocation("tacz", "bullet"));

        // No Pre event came before this hurt, so it applies the gun multiplier itself: 10 × 0.5 =
        // 5.
        assertEquals(5f, hurt(new DamageSource(bulletType, Set.of(DamageTypeTags.f_268415_), new EntityKineticBullet(server, AK47))));
        // Scaling needs both the tag and a bullet as the direct entity; if either is missing, 10
        // stays 10.
        assertEquals(10f, hurt(new DamageSource(bulletType, Set.of(DamageTypeTags.f_268415_), new Entity(server))));
        assertEquals(10f, hurt(new DamageSource(bulletType, Set.of(), new EntityKineticBullet(server, AK47))));
    }

    @Test
    void meleeWithAGunIsScaledByTheMeleeMultiplier() throws Exception {
        Files.writeString(DamageTweakerConfig.configPath(), CONFIG);
        DamageTweakerConfig.load();
        LivingEntity gunner = new LivingEntity(server, new ItemStack(AK47));

        // Melee from a holder of the ak47 uses the melee global 3, not the ak47 entry 0.5: 10 × 3
        // = 30.
        assertEquals(30f, hurt(new DamageSource(DamageTypes.f_268464_, Set.of(), gunner)));
        assertEquals(30f, hurt(new DamageSource(DamageTypes.f_268566_, Set.of(), gunner)));
        // An empty hand, another damage type, hurting oneself and a client-side victim each leave
        // 10 unscaled.
        assertEquals(10f, hurt(new DamageSource(DamageTypes.f_268464_, Set.of(), new LivingEntity(server, ItemStack.EMPTY))));
        assertEquals(10f, hurt(new DamageSource(new ResourceKey(new ResourceLocation("minecraft", "magic")), Set.of(), gunner)));
        LivingEntity selfHurt = new LivingEntity(server, new ItemStack(AK47));
        assertEquals(10f, bus.post(new LivingHurtEvent(selfHurt, new DamageSource(DamageTypes.f_268464_, Set.of(), selfHurt), 10)).getAmount());
        LivingEntity clientVictim = new LivingEntity(new Level(true), ItemStack.EMPTY);
        assertEquals(10f, bus.post(new LivingHurtEvent(clientVictim, new DamageSource(DamageTypes.f_268464_, Set.of(), gunner), 10)).getAmount());
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        // Listeners are collected before the file changes, so the 5 below can only come from the
        // reload reading it again.
        AddReloadListenerEvent reloadListeners = bus.post(new AddReloadListenerEvent());
        Files.writeString(DamageTweakerConfig.configPath(), CONFIG);

        // Runnable::run as the apply executor runs that stage on this thread, and join waits for
        // the whole reload.
        reloadListeners.reload(ForkJoinPool.commonPool(), Runnable::run).join();

        assertEquals(5f, bus.post(new EntityHurtByGunEvent.Pre(AK47, 10, LogicalSide.SERVER)).getBaseAmount());
    }

    private float hurt(DamageSource source) {
        // Returns the amount left after every handler of the posted event has run.
        return bus.post(new LivingHurtEvent(victim, source, 10)).getAmount();
    }
}
