/*
 * Server-side Forge event handlers that scale TaCZ gun damage by multipliers from
 * DamageTweakerConfig. onGunHurt scales the gun event's base amount and records the gun ID in
 * scaledGunId. onLivingHurt consumes that field on the next hurt event and scales kinetic-bullet
 * projectile damage only when that gun was not already scaled. onLivingMeleeHurt scales melee
 * damage when the attacker holds a gun in its main hand. onAddReloadListener registers
 * ConfigReloadListener so the config is reloaded.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.event;

import cn.lanvovik.tacz_damage_tweaker_1786255226.TaczDamageTweaker;
import cn.lanvovik.tacz_damage_tweaker_1786255226.config.ConfigReloadListener;
import cn.lanvovik.tacz_damage_tweaker_1786255226.config.DamageTweakerConfig;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TaczDamageTweaker.MOD_ID)
public class GunDamageEvents {

    // The gun of the hit that onGunHurt has just scaled. The gun mod hurts the victim right after,
    // and onLivingHurt must not scale that hurt again.
    private static ResourceLocation scaledGunId;

    @SubscribeEvent
    public static void onGunHurt(EntityHurtByGunEvent.Pre event) {
        // Only the logical server adjusts damage. Client events leave both the amount and
        // scaledGunId untouched.
        if (event.getLogicalSide().isClient()) {
            return;
        }

        ResourceLocation gunId = event.getGunId();
        float multiplier = DamageTweakerConfig.getMultiplier(gunId);
        // A multiplier of exactly 1 leaves both the amount and scaledGunId unchanged. Otherwise, a
        // base of 6 with multiplier 1.5 becomes 9.
        if (multiplier != 1.0f) {
            event.setBaseAmount(event.getBaseAmount() * multiplier);
            scaledGunId = gunId;
        }
    }

    /**
     * Handles damage tagged as projectile whose direct entity is a kinetic bullet, and scales it
     * by the multiplier for that bullet's gun ID, unless onGunHurt has scaled that hit already.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        DamageSource source = event.getSource();
        // Only the hurt that follows the scaled hit is that hit.
        ResourceLocation scaled = scaledGunId;
        // The field is cleared before any type check, so the recorded ID lasts for only one hurt
        // event, whatever that event's source.
        scaledGunId = null;
        if (source.m_269533_(DamageTypeTags.f_268415_)) {
            if (source.m_7640_() instanceof EntityKineticBullet bullet) {
                ResourceLocation gunId = bullet.getGunId();
                float multiplier = DamageTweakerConfig.getMultiplier(gunId);
                // Objects.equals also handles a null scaled value. With tacz:ak47 at 2.0, a bullet
                // hit already scaled in onGunHurt keeps its amount. A hit from a different gun, or
                // with no prior record, is doubled.
                if (multiplier != 1.0f && !Objects.equals(gunId, scaled)) {
                    event.setAmount(event.getAmount() * multiplier);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingMeleeHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        DamageSource source = event.getSource();
        Entity direct = source.m_7640_();
        if (!(direct instanceof LivingEntity attacker) || attacker == event.getEntity()) {
            return;
        }
        // 仅处理玩家或生物的近战攻击伤害
        if (!source.m_276093_(DamageTypes.f_268464_) && !source.m_276093_(DamageTypes.f_268566_)) {
            return;
        }
        // The multiplier comes from whatever gun is in the attacker's main hand at the moment of
        // the hurt. A non-gun item leaves the damage unchanged.
        ItemStack mainHand = attacker.m_21205_();
        IGun gun = IGun.getIGunOrNull(mainHand);
        if (gun == null) {
            return;
        }
        ResourceLocation gunId = gun.getGunId(mainHand);
        float multiplier = DamageTweakerConfig.getMeleeMultiplier(gunId);
        if (multiplier != 1.0f) {
            event.setAmount(event.getAmount() * multiplier);
        }
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // A new listener is added each time this event fires, so DamageTweakerConfig.load runs on
        // each of those reloads.
        event.addListener(new ConfigReloadListener());
    }
}
