// Stand-in for the parent mod (package cursedfate), not its real code: a mod the host loads before this
// add-on, with the effects and player variables the add-on uses.
package cursedfate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import cursedfate.network.CursedfateModVariables;

@Mod("cursedfate")
public class CursedfateMod {
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("cursedfate", "cursedfate"), () -> "1", "1"::equals, "1"::equals);
	private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cursedfate");

	static {
		EFFECTS.register("ability_disable", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
		});
		EFFECTS.register("movement_stun", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
		});
	}

	public CursedfateMod() {
		EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
		PACKET_HANDLER.registerMessage(0, CursedfateModVariables.SyncMessage.class, CursedfateModVariables.SyncMessage::write, CursedfateModVariables.SyncMessage::new, CursedfateModVariables.SyncMessage::handle);
	}
}
