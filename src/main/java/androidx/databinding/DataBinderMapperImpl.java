package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app module's mapper, which brings in the mappers of the
 * libraries it depends on through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new la.xinghui.hailuo.DataBinderMapperImpl());
  }
}
