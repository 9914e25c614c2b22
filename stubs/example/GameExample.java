package example;

import cn.lanvovik.tacz_damage_tweaker_1786255226.TaczDamageTweaker;
import cn.lanvovik.tacz_damage_tweaker_1786255226.event.GunDamageEvents;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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

/**
 * Stand-in example of the host: plays the loader, the game (a client with its integrated server,
 * game folder run/) and the gun mod around the mod, once. Arguments: gun id, the gun's type in its
 * gun pack, damage; e.g. {@code tacz:ak47 rifle 10}.
 */
public final class GameExample {

    public static void main(String[] args) throws Exception {
        ResourceLocation gunId = ResourceLocation.parse(args[0]);
        float damage = Float.parseFloat(args[2]);

        // The gun mod reads its gun packs.
        CommonAssetsManager.loadGunIndex(gunId, new CommonGunIndex(args[1]));

        // The loader loads the mod; the server collects its reload listeners when it starts.
        EventBus bus = new EventBus();
        ModLoader.load(bus, TaczDamageTweaker.class, GunDamageEvents.class);
        AddReloadListenerEvent reloadListeners = bus.post(new AddReloadListenerEvent());

        // Hits on the logical server.
        Level server = new Level(false);
        LivingEntity victim = new LivingEntity(server, ItemStack.EMPTY);
        EntityHurtByGunEvent.Pre gunHit = bus.post(new EntityHurtByGunEvent.Pre(gunId, damage, LogicalSide.SERVER));
        System.out.println("gun hit: " + damage + " -> " + gunHit.getBaseAmount());
        // The gun mod then hurts the victim by that amount, the bullet as the direct entity.
        DamageSource bullet = new DamageSource(new ResourceKey(new ResourceLocation("tacz", "bullet")),
                Set.of(DamageTypeTags.f_268415_), new EntityKineticBullet(server, gunId));
        float hit = gunHit.getBaseAmount();
        System.out.println("bullet damage: " + hit + " -> " + bus.post(new LivingHurtEvent(victim, bullet, hit)).getAmount());
        DamageSource melee = new DamageSource(DamageTypes.f_268464_, Set.of(),
                new LivingEntity(server, new ItemStack(gunId)));
        System.out.println("melee with the gun: " + damage + " -> " + bus.post(new LivingHurtEvent(victim, melee, damage)).getAmount());

        // /reload.
        reloadListeners.reload(ForkJoinPool.commonPool(), Runnable::run).join();

        // The mods list's Config button, then one frame of the screen.
        Minecraft minecraft = new Minecraft(480, 360);
        Screen modsList = new Screen(Component.m_237115_("Mods")) {};
        ConfigScreenHandler.ConfigScreenFactory factory =
                ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, modsList));
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.m_88315_(graphics, 0, 0, 0);
        graphics.drawn.forEach(System.out::println);
    }
}
