// Stand-in for GeckoLib 4's BakedGeoModel (not the real class): a model's bones by name. Geometry is art, so
// the stand-in reads no geo file and a model has only the bones given to it.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
	public Optional<GeoBone> getBone(String name) {
		return topLevelBones.stream().filter(b -> b.getName().equals(name)).findFirst();
	}
}
