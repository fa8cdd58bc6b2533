package androidx.databinding;

/**
 * Written by the data-binding compiler in every app: DataBindingUtil loads this class by name
 * and it hands every layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.welvanex.hangtime.DataBinderMapperImpl());
  }
}
