// Stand-in for expo-modules-core's records: a JavaScript object read into the @Field fields of a class.
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD)
annotation class Field
